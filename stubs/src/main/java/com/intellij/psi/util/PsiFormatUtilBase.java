// Stand-in for the host platform's PsiFormatUtilBase: the options of the texts that tell of elements (which parts are
// shown) and the helpers that build them.
package com.intellij.psi.util;

import org.jetbrains.annotations.NotNull;

public class PsiFormatUtilBase {
  public static final int SHOW_NAME = 0x1;
  public static final int SHOW_TYPE = 0x2;
  public static final int TYPE_AFTER = 0x4;
  public static final int SHOW_PARAMETERS = 0x8;
  public static final int SHOW_CONTAINING_CLASS = 0x10;
  public static final int SHOW_FQ_NAME = 0x20;
  public static final int SHOW_FQ_CLASS_NAMES = 0x40;

  protected static boolean testOption(int options, int option) {
    return (options & option) != 0;
  }

  protected static boolean testAll(int options, int @NotNull [] all) {
    for (int option : all) {
      if (!testOption(options, option)) return false;
    }
    return true;
  }

  /** A blank at the end of the text unless it is empty or ends with one. */
  public static void appendSpaceIfNeeded(@NotNull StringBuilder text) {
    if (text.length() > 0 && !Character.isWhitespace(text.charAt(text.length() - 1))) text.append(' ');
  }
}
