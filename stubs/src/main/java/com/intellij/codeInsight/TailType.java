// Stand-in for the host platform's TailType: what goes after a completed item (a character, or nothing), the caret
// moved past it.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.NotNull;

public abstract class TailType {
  /** Puts the tail at the offset; returns the offset after it. */
  public abstract int processTail(@NotNull Editor editor, int tailOffset);

  public static final TailType UNKNOWN = new TailType() {
    @Override
    public int processTail(@NotNull Editor editor, int tailOffset) {
      return tailOffset;
    }
  };
  public static final TailType NONE = UNKNOWN;
  public static final TailType SPACE = new CharTailType(' ');
  public static final TailType DOT = new CharTailType('.');
  public static final TailType COMMA = new CharTailType(',');

  /** A character, not put in again where it stands already. */
  public static class CharTailType extends TailType {
    private final char myChar;

    public CharTailType(char c) {
      myChar = c;
    }

    @Override
    public int processTail(@NotNull Editor editor, int tailOffset) {
      CharSequence text = editor.getDocument().getCharsSequence();
      if (tailOffset >= text.length() || text.charAt(tailOffset) != myChar) editor.getDocument().insertString(tailOffset, String.valueOf(myChar));
      editor.getCaretModel().moveToOffset(tailOffset + 1);
      return tailOffset + 1;
    }
  }
}
