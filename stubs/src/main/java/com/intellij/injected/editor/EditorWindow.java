// Stand-in for the host platform's EditorWindow: the editor of an injected fragment.
package com.intellij.injected.editor;

public interface EditorWindow {
}
