/*
 * Toolbar button that shows a short label for the project's current copy format and, when clicked,
 * opens a popup listing every CopyAction as a toggle, followed by a separator and a copy-settings
 * action. A choice is stored per project with PropertiesComponent under
 * "Console.TableResult.DefaultCopyAction", and CopyAction.getCurrentCopyActionName supplies the
 * current name back. Both update and the popup callback turn that name into the short label
 * through updateText. ChooserGroup can also be used on its own, in which case its update prefixes
 * the label with the group's template text.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.actionSystem.impl.ActionButton;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.actions.IconWithTextAction;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.util.ui.EmptyIcon;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChooseExtractorAction extends IconWithTextAction implements DumbAware {

  @Override
  public JComponent createCustomComponent(Presentation presentation) {
    JComponent component = super.createCustomComponent(presentation);
    // Borrowing a check box's insets as the border gives the button the same padding as a standard
    // check box.
    Insets i = new JCheckBox().getInsets();
    component.setBorder(new EmptyBorder(i));
    // Capping the maximum size at the preferred size keeps toolbar layouts from stretching the
    // button.
    component.setMaximumSize(component.getPreferredSize());
    return component;
  }

  @Override
  public void update(AnActionEvent e) {
    Project project = getEventProject(e);
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    final boolean enabled = project != null && dataGrid != null;

    Presentation presentation = e.getPresentation();
    presentation.setEnabledAndVisible(enabled);
    if (enabled) {
      // The "customComponent" client property holds the button built by createCustomComponent; it
      // can be null, hence the guard below.
      ActionButton button = (ActionButton)e.getPresentation().getClientProperty("customComponent");
      String name = CopyAction.getCurrentCopyActionName(project);
      updateText(name, presentation, "");
      if (button != null) {
        // The tooltip shows the action's template text, while the button itself shows the
        // abbreviated format label.
        button.setToolTipText(getTemplatePresentation().getText());
      }
      // Empty icons leave only the text visible, in both the enabled and the disabled state.
      presentation.setDisabledIcon(EmptyIcon.ICON_0);
      presentation.setIcon(EmptyIcon.ICON_0);
    }
  }

  private static boolean updateText(String name, Presentation presentation, String prefix) {
    // Runs of spaces and hyphens become underscores before the name is split into words.
    String[] words = NameUtil.splitNameIntoWords(name.replaceAll("(?:\\s|\\-)+", "_"));
    // Two or more words give the first word, a hyphen and the uppercased first letter of the
    // second word; for example, words "Tab" and "Separated" give "Tab-S". A single word is used
    // whole.
    String s = words.length > 1 ? words[0] + "-" + StringUtil.toUpperCase(words[1].charAt(0)) : words[0];
    String oldName = presentation.getText();
    // The result is cut to at most 10 characters; the true flag asks StringUtil.first to mark the
    // cut with an ellipsis.
    String newName = prefix + StringUtil.first(s, 10, true);
    presentation.setText(newName);
    // Reports whether the label changed; the callers shown here ignore this value.
    return !Comparing.equal(oldName, newName);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Project project = getEventProject(e);
    if (project == null) return;
    final DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    final Presentation presentation = e.getPresentation();
    final JComponent button = (JComponent)presentation.getClientProperty("customComponent");
    if (dataGrid == null) return;
    // The anonymous subclass also relabels this button right after a pick, rather than waiting for
    // the next update.
    ActionGroup actionGroup = new ChooserGroup() {
      @Override
      protected void copyActionSelected(Project project, CopyAction action, String text) {
        super.copyActionSelected(project, action, text);
        updateText(text, presentation, "");
      }
    };
    JBPopup popup = JBPopupFactory.getInstance().createActionGroupPopup(
      null, actionGroup, e.getDataContext(), JBPopupFactory.ActionSelectionAid.SPEEDSEARCH, true);
    // The popup is anchored under the button when it exists, and otherwise placed by the data
    // context.
    if (button != null) {
      popup.showUnderneathOf(button);
    }
    else {
      popup.showInBestPositionFor(e.getDataContext());
    }
  }

  public static class ChooserGroup extends ActionGroup {

    @Override
    public void update(AnActionEvent e) {
      Project project = getEventProject(e);
      if (project == null) return;
      String name = CopyAction.getCurrentCopyActionName(project);
      // The label here becomes the group's template text, then ": ", then the short name; for
      // example, template "Format" with name "Tab-S" gives "Format: Tab-S".
      updateText(name, e.getPresentation(), getTemplatePresentation().getText() + ": ");
    }

    @NotNull
    @Override
    public AnAction[] getChildren(@Nullable AnActionEvent e) {
      Project project = getEventProject(e);
      if (project == null) return EMPTY_ARRAY;
      String currentText = CopyAction.getCurrentCopyActionName(project);
      List<CopyAction> actions = CopyAction.getCopyActions();
      // The two extra slots are for the separator and the settings action appended after the loop.
      ArrayList<AnAction> anActions = new ArrayList<AnAction>(actions.size() + 2);
      boolean hasSelectedItem = false;
      for (final CopyAction action : actions) {
        String text = action.getTemplatePresentation().getText();
        // Only the first action whose text equals the current name is marked, so duplicate texts
        // still produce a single check mark.
        final boolean selected = !hasSelectedItem && Comparing.equal(currentText, text);
        hasSelectedItem |= selected;
        ToggleAction item = new ToggleAction(text) {
          @Override
          public boolean isDumbAware() {
            return true;
          }

          @Override
          public boolean isSelected(AnActionEvent e) {
            return selected;
          }

          @Override
          public void setSelected(AnActionEvent e, boolean state) {
            // The state argument is ignored, so even unticking an item stores it. The value stored
            // is the name from createState(), whereas the check mark compares the current name
            // with each action's template text.
            copyActionSelected(project, action, action.createState().name);
          }
        };
        anActions.add(item);
      }
      anActions.add(Separator.getInstance());
      anActions.add(ActionManager.getInstance().getAction("Console.TableResult.Copy.Settings"));
      return anActions.toArray(new AnAction[anActions.size()]);
    }

    protected void copyActionSelected(Project project, CopyAction action, String text) {
      PropertiesComponent storage = PropertiesComponent.getInstance(project);
      // The choice is kept in project-level properties, so each project remembers its own copy
      // format.
      storage.setValue("Console.TableResult.DefaultCopyAction", text);
    }
  }

}
