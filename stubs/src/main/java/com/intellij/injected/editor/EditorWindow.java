// Stand-in for the host platform's EditorWindow: an editor of an injected fragment inside the editor of its host.
package com.intellij.injected.editor;

import com.intellij.openapi.editor.Editor;

public interface EditorWindow extends Editor {
}
