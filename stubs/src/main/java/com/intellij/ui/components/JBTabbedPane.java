// Stand-in for the host platform's JBTabbedPane: a Swing tabbed pane.
package com.intellij.ui.components;

import javax.swing.JTabbedPane;

public class JBTabbedPane extends JTabbedPane {
}
