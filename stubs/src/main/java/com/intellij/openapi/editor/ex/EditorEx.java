// Stand-in for the host platform's EditorEx: an editor with more members.
package com.intellij.openapi.editor.ex;

public interface EditorEx {
}
