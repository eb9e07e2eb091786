// Stand-in for the host platform's EditorColorsManager: the color schemes of editors.
package com.intellij.openapi.editor.colors;

public abstract class EditorColorsManager {
}
