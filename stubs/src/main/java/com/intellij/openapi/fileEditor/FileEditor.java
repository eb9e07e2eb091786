// Stand-in for the host platform's FileEditor: an editor of a file.
package com.intellij.openapi.fileEditor;

public interface FileEditor {
}
