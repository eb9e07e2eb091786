// Stand-in for the host platform's AnActionButton: an action of a toolbar decorator, shown over its list or table.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.ui.awt.RelativePoint;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import javax.swing.JComponent;
import java.awt.Point;

public abstract class AnActionButton extends AnAction {
  private JComponent myContextComponent;

  public AnActionButton(String text, Icon icon) {
    super(text, text, icon);
  }

  protected AnActionButton(String text) {
    super(text);
  }

  public void setContextComponent(JComponent component) {
    myContextComponent = component;
  }

  public JComponent getContextComponent() {
    return myContextComponent;
  }

  /** Where a popup of the button opens: at the top left of its list or table. */
  public @NotNull RelativePoint getPreferredPopupPoint() {
    return new RelativePoint(myContextComponent, new Point(0, 0));
  }
}
