/*
 * Narrows the actions competing for one shortcut to those suited to where it was pressed. The
 * context is tested in a fixed order: database view, data grid, editor window, then IDE view. The
 * first key present decides, and the result is the subset of the given actions that are instances
 * of the listed classes. When none of these keys is present, an empty list promotes nothing.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.run.actions.CloneRowAction;
import com.intellij.database.run.actions.NavigateAction;
import com.intellij.database.run.actions.SubmitAddedRowAction;
import com.intellij.database.view.DatabaseView;
import com.intellij.openapi.actionSystem.ActionPromoter;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.fileEditor.impl.EditorWindow;
import com.intellij.openapi.util.Conditions;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

public class DatabaseActionPromoter implements ActionPromoter {
  @Override
  public List<AnAction> promote(List<AnAction> actions, DataContext context) {
    // This check comes first, so inside the database view the schema sync, data source and console
    // run actions win even when other keys are also present.
    if (DatabaseView.DATABASE_VIEW_KEY.getData(context) != null) {
      return ContainerUtil.findAll(actions, Conditions.instanceOf(SynchronizeSchemaAction.class,
                                                                  ManageDataSourcesAction.class,
                                                                  JdbcConsoleProvider.RunAction.class));
    }
    if (DatabaseDataKeys.DATA_GRID_KEY.getData(context) != null) {
      return ContainerUtil.findAll(actions, Conditions.instanceOf(NavigateAction.class,
                                                                  SubmitAddedRowAction.class,
                                                                  CloneRowAction.class));
    }
    if (EditorWindow.DATA_KEY.getData(context) != null) {
      return ContainerUtil.findAll(actions, Conditions.instanceOf(JdbcConsoleProvider.RunAction.class, RunQueryAction.class));
    }
    if (LangDataKeys.IDE_VIEW.getData(context) != null) {
      return ContainerUtil.findAll(actions, Conditions.instanceOf(OpenDbStorageAction.class));
    }
    return Collections.emptyList();
  }
}
