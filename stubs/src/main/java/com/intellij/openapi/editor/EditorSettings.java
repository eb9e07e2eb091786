// Stand-in for the host platform's EditorSettings: what an editor shows besides its text.
package com.intellij.openapi.editor;

public interface EditorSettings {
  void setWhitespacesShown(boolean shown);

  void setLineMarkerAreaShown(boolean shown);

  void setIndentGuidesShown(boolean shown);

  void setLineNumbersShown(boolean shown);

  void setFoldingOutlineShown(boolean shown);

  void setAdditionalColumnsCount(int count);

  void setAdditionalLinesCount(int count);

  void setUseSoftWraps(boolean use);

  void setCaretRowShown(boolean shown);

  /** Whether renames and introduce refactorings are done in the editor (else in dialogs); the stand-in's editors use dialogs. */
  default boolean isVariableInplaceRenameEnabled() {
    return false;
  }
}
