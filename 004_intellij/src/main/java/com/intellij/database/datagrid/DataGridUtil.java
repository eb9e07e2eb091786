package com.intellij.database.datagrid;

import com.intellij.database.DataBus;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.run.ui.TableResultPanel;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers of data grids.
 */
public class DataGridUtil {
  /** The progress text of a grid; an empty text means work without words, null means no work. */
  public static final Key<String> PROGRESS_MESSAGE_KEY = Key.create("DataGrid.PROGRESS_MESSAGE");

  private DataGridUtil() {
  }

  /** The column of the grid with the name, in any case; an invalid index when there is none. */
  @NotNull
  public static ModelIndex<DataConsumer.Column> findColumn(@NotNull DataGrid grid, @Nullable String name) {
    List<DataConsumer.Column> columns = grid.getDataModel().getColumns();
    for (int i = 0; i < columns.size(); i++) {
      if (name != null && name.equalsIgnoreCase(columns.get(i).name)) return ModelIndex.forColumn(grid, i);
    }
    return ModelIndex.forColumn(grid, -1);
  }

  /** The grid of the data context. */
  @Nullable
  public static DataGrid getDataGrid(@NotNull DataContext dataContext) {
    return DatabaseDataKeys.DATA_GRID_KEY.getData(dataContext);
  }

  /** Gives the focus to the table of the context's grid. */
  public static void focusDataGrid(@NotNull DataContext dataContext) {
    DataGrid grid = getDataGrid(dataContext);
    if (grid != null) grid.getPreferredFocusedComponent().requestFocusInWindow();
  }

  /** A grid of rows that the bus's producer gives, with the popup actions of its cells. */
  @NotNull
  public static DataGrid createDataGrid(@NotNull Project project, @NotNull DataBus.Consuming messageBus, @Nullable ActionGroup popupActions) {
    return new TableResultPanel(project, messageBus, popupActions);
  }

  public static void setProgressMessage(@NotNull DataGrid grid, @Nullable String message) {
    grid.putUserData(PROGRESS_MESSAGE_KEY, message);
    if (grid instanceof TableResultPanel) ((TableResultPanel)grid).updateProgress();
  }

  /** Shows the grid busy while one of its requests runs on the project's buses. */
  public static void setupProgressIndicatingAuditor(@NotNull Project project, @NotNull final TableResultPanel grid) {
    DataBus.addRootAuditor(project, new DataAuditor.Adapter() {
      @Override
      public void requestStarted(@NotNull DataRequest.Context context) {
        if (context.request != null && context.request.owner == grid) setProgressMessage(grid, "");
      }

      @Override
      public void requestFinished(@NotNull DataRequest.Context context) {
        if (context.request != null && context.request.owner == grid) setProgressMessage(grid, null);
      }
    }, grid);
  }
}
