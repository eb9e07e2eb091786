// Stand-in for the host platform's LabeledComponent: a component with a label.
package com.intellij.openapi.ui;

public class LabeledComponent<Comp extends javax.swing.JComponent> extends javax.swing.JPanel {
}
