// Stand-in for the host platform's EditorImpl: an editor.
package com.intellij.openapi.editor.impl;

public class EditorImpl implements com.intellij.openapi.editor.ex.EditorEx {
}
