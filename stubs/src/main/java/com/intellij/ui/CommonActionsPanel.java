// Stand-in for the host platform's CommonActionsPanel: a row of buttons over a list or tree, one for each action; the
// button of a group pops up the group's actions. update() shows on the buttons what the actions' update decides.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import org.jetbrains.annotations.NotNull;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommonActionsPanel extends JPanel {
  private final Map<AnAction, JButton> myButtons = new LinkedHashMap<>();

  public CommonActionsPanel(@NotNull List<? extends AnAction> actions) {
    super(new FlowLayout(FlowLayout.LEFT, 2, 2));
    for (AnAction action : actions) {
      JButton button = new JButton(action.getTemplatePresentation().getText(), action.getTemplatePresentation().getIcon());
      button.setToolTipText(action.getTemplatePresentation().getDescription());
      button.addActionListener(e -> {
        AnActionEvent event = update(action);
        if (!event.getPresentation().isEnabled()) return;
        if (action instanceof ActionGroup group) {
          JPopupMenu menu = new JPopupMenu();
          for (AnAction child : group.getChildren(event)) {
            JMenuItem item = new JMenuItem(child.getTemplatePresentation().getText(), child.getTemplatePresentation().getIcon());
            item.addActionListener(ignored -> perform(child));
            menu.add(item);
          }
          menu.show(button, 0, button.getHeight());
        }
        else {
          perform(action);
        }
      });
      myButtons.put(action, button);
      add(button);
    }
  }

  public @NotNull List<AnAction> getActions() {
    return new ArrayList<>(myButtons.keySet());
  }

  /** Runs the update of every action and shows its result on the action's button. */
  public void update() {
    myButtons.keySet().forEach(this::update);
  }

  /** Runs the action's update; an action that it leaves enabled is performed. Returns whether it was. */
  public boolean perform(@NotNull AnAction action) {
    AnActionEvent event = update(action);
    if (event.getPresentation().isEnabled()) action.actionPerformed(event);
    update();
    return event.getPresentation().isEnabled();
  }

  /** Runs the action's update (the event of a group's child also goes through here) and returns its event. */
  public @NotNull AnActionEvent update(@NotNull AnAction action) {
    AnActionEvent event = new AnActionEvent(dataId -> null, action.getTemplatePresentation().clone(), "CommonActionsPanel");
    action.update(event);
    JButton button = myButtons.get(action);
    if (button != null) {
      button.setText(event.getPresentation().getText());
      button.setEnabled(event.getPresentation().isEnabled());
      button.setVisible(event.getPresentation().isVisible());
    }
    return event;
  }
}
