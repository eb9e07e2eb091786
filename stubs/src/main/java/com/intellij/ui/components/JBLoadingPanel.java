// Stand-in for the host platform's JBLoadingPanel: a panel that shows when it is loading.
package com.intellij.ui.components;

public class JBLoadingPanel extends javax.swing.JPanel {
}
