// Stand-in for the host platform's EditorWindowImpl: the editor of an injected fragment.
package com.intellij.injected.editor;

public class EditorWindowImpl implements com.intellij.injected.editor.EditorWindow {
}
