// Stand-in for the host platform's EditorHeaderComponent: the header panel above an editor.
package com.intellij.openapi.editor.impl;

public class EditorHeaderComponent extends javax.swing.JPanel {
}
