// Stand-in for the host platform's CaretModel: the caret of an editor, as an offset in its document.
package com.intellij.openapi.editor;

public interface CaretModel {
  int getOffset();

  void moveToOffset(int offset);
}
