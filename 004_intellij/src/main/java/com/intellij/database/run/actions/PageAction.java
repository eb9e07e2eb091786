/*
 * Toolbar actions that move through the pages of a data grid's result model or reload the current
 * page. The shared base looks up the grid from the event's data context and enables the button
 * only when the grid is ready and the subclass's isEnabled agrees. On click, the base ends any
 * cell edit before calling the subclass's grid-level actionPerformed, which triggers a single load
 * on the data model.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PlatformIcons;

import icons.DatabaseIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class PageAction extends DumbAwareAction {
  public PageAction(Icon icon) {
    // Icon only; no text or description is given.
    super(null, null, icon);
  }

  protected abstract void actionPerformed(@NotNull DataGrid grid);

  protected abstract boolean isEnabled(@NotNull DataGrid grid);

  @Override
  public void update(AnActionEvent e) {
    DataGrid grid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    // Only enabled state changes, so the buttons stay visible but greyed when unusable.
    e.getPresentation().setEnabled(grid != null && grid.isReady() && isEnabled(grid));
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    final DataGrid grid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    if (grid == null) return;
    // Ends any in-progress cell edit before the model loads other rows.
    grid.stopEditing();
    actionPerformed(grid);
  }

  /**
   * Like Previous, disabled while the model is on its first page.
   */
  public static class First extends PageAction {
    public First() {
      super(DatabaseIcons.Play_first);
    }

    @Override
    protected boolean isEnabled(@NotNull DataGrid grid) {
      return !grid.getDataModel().isFirstPage();
    }

    @Override
    protected void actionPerformed(@NotNull DataGrid grid) {
      grid.getDataModel().loadFirstPage();
    }
  }

  public static class Previous extends PageAction {
    public Previous() {
      super(DatabaseIcons.Play_back);
    }

    @Override
    protected boolean isEnabled(@NotNull DataGrid grid) {
      return !grid.getDataModel().isFirstPage();
    }

    @Override
    protected void actionPerformed(@NotNull DataGrid grid) {
      grid.getDataModel().loadPreviousPage();
    }
  }

  /**
   * Like Last, disabled while the model is on its last page.
   */
  public static class Next extends PageAction {
    public Next() {
      super(DatabaseIcons.Play_forward);
    }

    @Override
    protected boolean isEnabled(@NotNull DataGrid grid) {
      return !grid.getDataModel().isLastPage();
    }

    @Override
    protected void actionPerformed(@NotNull DataGrid grid) {
      grid.getDataModel().loadNextPage();
    }
  }

  public static class Last extends PageAction {
    public Last() {
      super(DatabaseIcons.Play_last);
    }

    @Override
    protected boolean isEnabled(@NotNull DataGrid grid) {
      return !grid.getDataModel().isLastPage();
    }

    @Override
    protected void actionPerformed(@NotNull DataGrid grid) {
      grid.getDataModel().loadLastPage();
    }
  }

  public static class Reload extends PageAction {
    public Reload() {
      super(PlatformIcons.SYNCHRONIZE_ICON);
    }

    @Override
    protected boolean isEnabled(@NotNull DataGrid grid) {
      // Reload needs a non-empty query text on the grid.
      return !StringUtil.isEmpty(grid.getQueryText());
    }

    @Override
    protected void actionPerformed(@NotNull DataGrid grid) {
      grid.getDataModel().reloadCurrentPage();
    }
  }
}
