// Stand-in for the host platform's EditorActionHandler: the handler of an editor action.
package com.intellij.openapi.editor.actionSystem;

public abstract class EditorActionHandler {
}
