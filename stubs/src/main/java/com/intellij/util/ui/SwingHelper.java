// Stand-in for the host platform's SwingHelper: preferred widths of components.
package com.intellij.util.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

public final class SwingHelper {
  private SwingHelper() {
  }

  public static void setPreferredWidth(@NotNull Component component, int width) {
    Dimension size = component.getPreferredSize();
    component.setPreferredSize(new Dimension(width, size.height));
  }

  /** Widens the component so that the text of its text field fits. */
  public static void setPreferredWidthToFitText(@NotNull JComponent component) {
    JTextComponent text = findText(component);
    if (text == null) return;
    int textWidth = text.getFontMetrics(text.getFont()).stringWidth(text.getText()) + 30;
    Dimension size = component.getPreferredSize();
    int extra = Math.max(0, size.width - text.getPreferredSize().width);
    component.setPreferredSize(new Dimension(Math.max(size.width, textWidth + extra), size.height));
  }

  private static JTextComponent findText(Component c) {
    if (c instanceof JTextComponent) return (JTextComponent)c;
    if (c instanceof Container) {
      for (Component child : ((Container)c).getComponents()) {
        JTextComponent found = findText(child);
        if (found != null) return found;
      }
    }
    return null;
  }
}
