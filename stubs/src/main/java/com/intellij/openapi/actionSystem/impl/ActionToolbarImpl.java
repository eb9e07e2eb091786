// Stand-in for the host platform's ActionToolbarImpl: a toolbar of actions, a panel with a button per action of its
// group; the buttons are enabled as the actions' update says.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import org.jetbrains.annotations.NotNull;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ActionToolbarImpl implements ActionToolbar {
  private static final Set<ActionToolbarImpl> ourToolbars = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

  private final String myPlace;
  private final ActionGroup myGroup;
  private final JPanel myPanel = new JPanel();
  private JComponent myTarget;

  public ActionToolbarImpl(@NotNull String place, @NotNull ActionGroup group, boolean horizontal) {
    myPlace = place;
    myGroup = group;
    myPanel.setLayout(new BoxLayout(myPanel, horizontal ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
    ourToolbars.add(this);
    updateActions();
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myPanel;
  }

  @Override
  public void setTargetComponent(@NotNull JComponent component) {
    myTarget = component;
    updateActions();
  }

  private DataContext getDataContext() {
    return DataManager.getInstance().getDataContext(myTarget != null ? myTarget : myPanel);
  }

  /** Builds the buttons again from the group and the actions' update. */
  public void updateActions() {
    myPanel.removeAll();
    for (AnAction action : myGroup.getChildren(null)) {
      AnActionEvent e = new AnActionEvent(getDataContext(), action.getTemplatePresentation().clone(), myPlace);
      action.update(e);
      if (!e.getPresentation().isVisible()) continue;
      // Every visible child becomes a plain button, including a Separator or a CheckboxAction, and
      // child groups are not opened up. The platform's toolbar differs: it draws separators as
      // lines, shows a custom-component action's own component, and lays out the actions of
      // non-popup groups.
      JButton button = new JButton(e.getPresentation().getText(), e.getPresentation().getIcon());
      button.setToolTipText(e.getPresentation().getDescription());
      button.setEnabled(e.getPresentation().isEnabled());
      button.addActionListener(event -> {
        AnActionEvent run = new AnActionEvent(getDataContext(), action.getTemplatePresentation().clone(), myPlace);
        action.update(run);
        if (run.getPresentation().isEnabled()) action.actionPerformed(run);
      });
      myPanel.add(button);
    }
    myPanel.revalidate();
  }

  public static void updateAllToolbarsImmediately() {
    ActionToolbarImpl[] toolbars;
    synchronized (ourToolbars) {
      toolbars = ourToolbars.toArray(new ActionToolbarImpl[0]);
    }
    for (ActionToolbarImpl toolbar : toolbars) toolbar.updateActions();
  }
}
