// Stand-in for the host platform's EditorColorsScheme: a color scheme of editors.
package com.intellij.openapi.editor.colors;

public interface EditorColorsScheme {
}
