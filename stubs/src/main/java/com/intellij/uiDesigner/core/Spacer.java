// Replacement for the GUI designer's runtime Spacer (outside code that can't be had): an empty component of no size
// whose cell, by its size policies, takes the free space of a GridLayoutManager's row or column.
package com.intellij.uiDesigner.core;

import javax.swing.JComponent;
import java.awt.Dimension;

public class Spacer extends JComponent {
  @Override
  public Dimension getMinimumSize() {
    return new Dimension(0, 0);
  }

  @Override
  public Dimension getPreferredSize() {
    return new Dimension(0, 0);
  }
}
