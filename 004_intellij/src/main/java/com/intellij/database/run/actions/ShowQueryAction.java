/*
 * Toolbar action that shows the data grid's query in the documentation popup. It is enabled only
 * when the grid has query text. Its custom component gets an empty border sized like a checkbox's
 * insets.
 */
package com.intellij.database.run.actions;

import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridPomTarget;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.actions.IconWithTextAction;
import com.intellij.util.ui.EmptyIcon;

import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

import org.jetbrains.annotations.NotNull;

public class ShowQueryAction extends IconWithTextAction implements DumbAware {
  @Override
  public JComponent createCustomComponent(Presentation presentation) {
    return alightProperly(super.createCustomComponent(presentation));
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    e.getPresentation().setEnabled(dataGrid != null && dataGrid.getQueryText() != null);
    // Both the enabled and the disabled icon are empty, so only the text is shown.
    e.getPresentation().setDisabledIcon(EmptyIcon.ICON_0);
    e.getPresentation().setIcon(EmptyIcon.ICON_0);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    DataGrid grid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    String queryText = grid != null ? grid.getQueryText() : null;
    // Returns silently when there is no project or the grid has no query text.
    if (project == null || queryText == null) return;

    // The grid is wrapped as a POM target so the documentation manager can display it; no original
    // element is passed.
    DocumentationManager.getInstance(project).showJavaDocInfo(DataGridPomTarget.wrapDataGrid(project, grid), null);
  }

  @NotNull
  static JComponent alightProperly(JComponent component) {
    // A new checkbox is created only to read its default insets, which become the component's
    // empty border.
    Insets i = new JCheckBox().getInsets();
    component.setBorder(new EmptyBorder(i));
    return component;
  }
}
