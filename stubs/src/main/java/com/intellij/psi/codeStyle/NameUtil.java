// Stand-in for the host platform's NameUtil: names split into their words.
package com.intellij.psi.codeStyle;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class NameUtil {
  private NameUtil() {
  }

  /** The words of the name: runs of letters and digits, also split where a lower-case letter meets an upper-case one. */
  public static String @NotNull [] splitNameIntoWords(@NotNull String name) {
    List<String> words = new ArrayList<>();
    StringBuilder word = new StringBuilder();
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      boolean part = Character.isLetterOrDigit(c);
      boolean camel = part && Character.isUpperCase(c) && word.length() > 0 && Character.isLowerCase(word.charAt(word.length() - 1));
      if ((!part || camel) && word.length() > 0) {
        words.add(word.toString());
        word.setLength(0);
      }
      if (part) word.append(c);
    }
    if (word.length() > 0) words.add(word.toString());
    return words.toArray(new String[0]);
  }
}
