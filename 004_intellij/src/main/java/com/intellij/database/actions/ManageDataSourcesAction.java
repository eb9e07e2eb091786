/*
 * Opens the data source manager dialog and decides where the action shows up. actionPerformed
 * preselects the data source that is the selected PSI element or its nearest enclosing one, or
 * none. update relabels the action by place. It enables the action when a database PSI facade is
 * present and either the place is a toolbar or the selected element is itself a data source. In
 * the database IDE the action also stays available from the main menu and action search.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.view.ui.DataSourceManagerDialog;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PlatformUtils;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

public class ManageDataSourcesAction extends AnAction implements DumbAware {
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) return;
    PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(e.getDataContext());
    // Passing false lets the element itself match; with no element or no enclosing data source,
    // the dialog opens with null.
    DataSourceManagerDialog.showDialog(project, PsiTreeUtil.getParentOfType(element, DbDataSourceElement.class, false));
  }

  @Override
  public void update(AnActionEvent e) {
    boolean fromActionSearch = ActionPlaces.isMainMenuOrActionSearch(e.getPlace());
    KeyEvent inputEvent = ObjectUtils.tryCast(e.getInputEvent(), KeyEvent.class);

    if (fromActionSearch) {
      e.getPresentation().setText("Data Sources...");
    }
    else if (ActionPlaces.isPopupPlace(e.getPlace())) {
      e.getPresentation().setText("Properties");
    }

    PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(e.getDataContext());
    DbPsiFacade facade = DatabaseDataKeys.DB_PSI_FACADE.getData(e.getDataContext());

    DbDataSourceElement dataSourceElement = PsiTreeUtil.getParentOfType(element, DbDataSourceElement.class, false);

    boolean isToolbar = ActionPlaces.isToolbarPlace(e.getPlace());
    // An element inside a data source yields a non-null dataSourceElement that is not equal to it,
    // so such an element does not enable the action outside toolbars.
    boolean enabled = facade != null && (isToolbar || dataSourceElement != null && element == dataSourceElement);
    if (PlatformUtils.isDatabaseIDE()) {
      boolean isActive = e.getProject() != null &&
                         (fromActionSearch || enabled);
      e.getPresentation().setEnabledAndVisible(isActive);

      // a key event that is not this action's own first keystroke disables it
      if (!enabled && inputEvent != null) {
        KeyboardShortcut shortcut = e.getActionManager().getKeyboardShortcut(e.getActionManager().getId(this));
        if (shortcut == null || !Comparing.equal(KeyStroke.getKeyStrokeForEvent(inputEvent), shortcut.getFirstKeyStroke())) {
          // This only clears enabled; the visibility set just above is kept.
          e.getPresentation().setEnabled(false);
        }
      }
    } else {
      e.getPresentation().setEnabledAndVisible(enabled);
    }
  }
}
