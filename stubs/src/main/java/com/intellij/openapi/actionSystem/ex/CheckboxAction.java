// Stand-in for the host platform's CheckboxAction: a toggle action shown on a toolbar as a check box.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ToggleAction;
import org.jetbrains.annotations.NotNull;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public abstract class CheckboxAction extends ToggleAction {
  protected CheckboxAction() {
  }

  protected CheckboxAction(String text) {
    super(text);
  }

  /** The check box of the action: clicking it runs the action in the check box's data context. */
  public JComponent createCustomComponent(@NotNull Presentation presentation) {
    JCheckBox checkBox = new JCheckBox(presentation.getText());
    checkBox.addActionListener(e -> {
      AnActionEvent event = new AnActionEvent(DataManager.getInstance().getDataContext(checkBox), presentation, "toolbar");
      update(event);
      if (event.getPresentation().isEnabled()) actionPerformed(event);
    });
    presentation.putClientProperty("customComponent", checkBox);
    return checkBox;
  }

  /** The check box shows whether the action is selected. */
  @Override
  public void update(@NotNull AnActionEvent e) {
    Object component = e.getPresentation().getClientProperty("customComponent");
    if (component instanceof JCheckBox) ((JCheckBox)component).setSelected(isSelected(e));
  }
}
