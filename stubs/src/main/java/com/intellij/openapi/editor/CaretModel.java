// Stand-in for the host platform's CaretModel: the caret of an editor, as an offset in its document.
package com.intellij.openapi.editor;

public interface CaretModel {
  int getOffset();

  void moveToOffset(int offset);

  /** Moves the caret by columns along its line (lines down are not kept apart in the stand-in: the columns count). */
  default void moveCaretRelatively(int columnShift, int lineShift, boolean withSelection, boolean blockSelection, boolean scrollToCaret) {
    moveToOffset(getOffset() + columnShift);
  }
}
