// Stand-in for the host platform's TextEditor: a text editor of a file.
package com.intellij.openapi.fileEditor;

public interface TextEditor extends com.intellij.openapi.fileEditor.FileEditor {
}
