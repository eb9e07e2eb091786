// Stand-in for the host platform's IconWithTextAction: an action shown on a toolbar as a button with its icon and text.
package com.intellij.openapi.roots.ui.configuration.actions;

import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.impl.ActionButtonWithText;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import java.awt.Dimension;

public abstract class IconWithTextAction extends com.intellij.openapi.actionSystem.AnAction {
  /** The button of the action; the presentation keeps it as its "customComponent". */
  public JComponent createCustomComponent(@NotNull Presentation presentation) {
    ActionButtonWithText button = new ActionButtonWithText(this, presentation, "toolbar", new Dimension(0, 0));
    presentation.putClientProperty("customComponent", button);
    return button;
  }
}
