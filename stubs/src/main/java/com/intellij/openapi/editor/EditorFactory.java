// Stand-in for the host platform's EditorFactory: makes editors and documents.
package com.intellij.openapi.editor;

public abstract class EditorFactory {
}
