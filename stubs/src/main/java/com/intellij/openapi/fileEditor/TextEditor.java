// Stand-in for the host platform's TextEditor: a text editor of a file.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.NotNull;

public interface TextEditor extends com.intellij.openapi.fileEditor.FileEditor {
  @NotNull Editor getEditor();
}
