// Stand-in for the host platform's JBPanel: a Swing panel.
package com.intellij.ui.components;

import javax.swing.JPanel;
import java.awt.LayoutManager;

@SuppressWarnings("rawtypes")
public class JBPanel<T extends JBPanel> extends JPanel {
  public JBPanel(LayoutManager layout) {
    super(layout);
  }
}
