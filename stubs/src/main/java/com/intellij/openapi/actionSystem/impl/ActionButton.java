// Stand-in for the host platform's ActionButton: a toolbar button of an action; pressing it updates and runs the action.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import org.jetbrains.annotations.NotNull;

import javax.swing.JButton;
import java.awt.Dimension;

public class ActionButton extends JButton {
  public ActionButton(@NotNull AnAction action, @NotNull Presentation presentation, @NotNull String place, @NotNull Dimension minimumSize) {
    super(presentation.getText(), presentation.getIcon());
    setMinimumSize(minimumSize);
    addActionListener(e -> {
      AnActionEvent event = new AnActionEvent(DataManager.getInstance().getDataContext(this), presentation, place);
      action.update(event);
      if (event.getPresentation().isEnabled()) action.actionPerformed(event);
    });
  }
}
