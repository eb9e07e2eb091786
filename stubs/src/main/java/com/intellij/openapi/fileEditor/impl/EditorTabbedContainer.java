// Stand-in for the host platform's EditorTabbedContainer: the tabs of the editors.
package com.intellij.openapi.fileEditor.impl;

public class EditorTabbedContainer {
}
