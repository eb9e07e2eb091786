/*
 * An editor action that navigates from the one selected row of a database table grid to related
 * rows in other tables. update shows the action only when there is a project, the grid has a table
 * with the relevant keys, and exactly one row is selected. actionPerformed repeats those checks
 * and turns each QueryInfo from getQueries into an OpenTableFileDescriptor. It then either opens
 * the single target directly or shows a popup with separators and custom rendering. The nested
 * subclasses override both hooks, pairing their own key check with a different third argument to
 * buildQueries.
 */
package com.intellij.database.run.actions;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataConsumer.Row;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.editor.OpenTableFileDescriptor;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.psi.DbElementType;
import com.intellij.database.run.ui.DataGridDocumentationProvider;
import com.intellij.database.run.ui.DataGridDocumentationProvider.QueryInfo;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.database.vfs.DatabaseVirtualFileSystem;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.IdeActions;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.ListSeparator;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.ColoredListCellRendererWrapper;
import com.intellij.ui.ErrorLabel;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.popup.list.ListPopupImpl;
import com.intellij.ui.popup.list.PopupListElementRenderer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.DatabaseDataKeys.DATA_GRID_KEY;
import static icons.DatabaseIcons.Table;

public class NavigateAction extends DumbAwareAction {
  public NavigateAction() {
    super("Navigate to Data");
  }

  /**
   * Returns true when the table has exported or foreign keys; update hides the action otherwise,
   * and subclasses narrow the test to one kind.
   */
  protected boolean hasKeysToNavigate(@NotNull DatabaseTableLongInfo table) {
    return !table.getExportedKeys().isEmpty() || !table.getForeignKeys().isEmpty();
  }

  /**
   * Hook for the query list; the base passes null as the third argument, ExportedAction passes
   * false and ForeignAction passes true.
   */
  protected List<QueryInfo> getQueries(@NotNull DataGrid grid, @NotNull ModelIndex<Row> row) {
    return DataGridDocumentationProvider.buildQueries(grid, row, null);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    DataGrid grid = DATA_GRID_KEY.getData(e.getDataContext());
    DatabaseTableLongInfo table = grid != null ? grid.getDatabaseTable() : null;
    boolean available = e.getProject() != null && table != null;
    // The short-circuit on available keeps grid from being dereferenced when it is null, since
    // table is non-null only if grid is.
    boolean enabledAndVisible = available && grid.getSelectionModel().getSelectedRowCount() == 1 && hasKeysToNavigate(table);
    e.getPresentation().setEnabledAndVisible(enabledAndVisible);
  }

  @Override
  public void actionPerformed(@NotNull final AnActionEvent e) {
    final Project project = e.getProject();
    final DataGrid grid = DATA_GRID_KEY.getData(e.getDataContext());
    final DatabaseTableLongInfo table = grid != null ? grid.getDatabaseTable() : null;
    final LocalDataSource source = table != null ? DbImplUtil.getLocalDataSource(table.getDataSource()) : null;
    // A null check on source also covers a null grid and table, because source is only computed
    // when both exist.
    if (source == null || project == null) return;
    ModelIndex<Row> row = grid.getSelectionModel().getSelectedRow();
    // Only a valid row in a single-row selection is navigated; otherwise the action does nothing.
    if (!row.isValid(grid) || grid.getSelectionModel().getSelectedRowCount() != 1) return;

    List<QueryInfo> queries = getQueries(grid, row);

    List<OpenTableFileDescriptor> descriptors = new ArrayList<>();

    // [0] holds the index of the first descriptor built from an exported query, or -1 if there is
    // none; [1] counts the non-exported-flag descriptors inserted at the front. It is an array so
    // the anonymous popup step can read it. Example: queries A (not exported), B and C (exported)
    // give [A, B, C, B', C'] and {1, 3}.
    final int firstExported[] = {-1, 0};
    // Never changed, so the popup always preselects the first entry.
    int preselectedRow = 0;
    for (QueryInfo query : queries) {
      VirtualFile file = DatabaseVirtualFileSystem.getDatabaseFileSystem()
        .findFileByPath(DatabaseElementVirtualFileImpl.getPath(project, source, query.table, DbElementType.TABLE.getName()));
      // Queries whose table has no file in the database file system produce no entry.
      if (file == null) continue;
      // Inserting at the running count keeps all false-flag descriptors in query order ahead of
      // the true-flag ones appended at the end.
      descriptors.add(firstExported[1]++, new OpenTableFileDescriptor(project, file, query.columnNames, query.values, false, query.keysAndColumns));
      if (query.exported) {
        if (firstExported[0] < 0) firstExported[0] = firstExported[1] - 1;
        descriptors.add(new OpenTableFileDescriptor(project, file, query.columnNames, query.values, true, query.keysAndColumns));
      }
    }

    // Exactly one target opens at once without a popup.
    if (descriptors.size() == 1) {
      descriptors.get(0).navigate(true);
    }
    else {
      BaseListPopupStep<OpenTableFileDescriptor> step = new BaseListPopupStep<OpenTableFileDescriptor>("Choose target", descriptors) {
        @Override
        public PopupStep onChosen(final OpenTableFileDescriptor selected, boolean finalChoice) {
          selected.navigate(true);
          return FINAL_CHOICE;
        }

        @Nullable
        @Override
        public ListSeparator getSeparatorAbove(OpenTableFileDescriptor descriptor) {
          // Separator placement depends on the layout built above. With no exported query, [0] is
          // -1 and [1] equals the list size, so neither separator appears.
          int index = descriptors.indexOf(descriptor);
          if (index == firstExported[0]) {
            return new ListSeparator("First Referencing Row");
          }
          if (index == firstExported[1]) {
            return new ListSeparator("Referencing Rows Only");
          }
          return super.getSeparatorAbove(descriptor);

        }

        @Override
        public boolean isSpeedSearchEnabled() {
          return true;
        }

        @NotNull
        @Override
        public String getTextFor(OpenTableFileDescriptor value) {
          // This plain text is what speed search matches against; the renderer draws the same
          // parts with colours.
          return value.getFile().getName() + ": " + value.getDescription();
        }
      };

      step.setDefaultOptionIndex(preselectedRow);

      // Draws each entry with the table icon, the file name in regular text, and a greyed ": " and
      // description.
      final ColoredListCellRendererWrapper<OpenTableFileDescriptor> wrapper = new ColoredListCellRendererWrapper<OpenTableFileDescriptor>() {
        @Override
        protected void doCustomize(JList list, OpenTableFileDescriptor value, int index, boolean selected, boolean hasFocus) {
          clear();
          setIcon(Table);
          append(value.getFile().getName(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
          append(": ", SimpleTextAttributes.GRAYED_ATTRIBUTES);
          append(value.getDescription(), SimpleTextAttributes.GRAYED_ATTRIBUTES);
        }
      };
      // Overrides the popup's renderer so each row is drawn by the shared wrapper instead of the
      // default label.
      final ListPopupImpl popup = new ListPopupImpl(step) {
        @Override
        protected ListCellRenderer getListElementRenderer() {
          return new PopupListElementRenderer(this) {
            @Override
            protected JComponent createItemComponent() {
              // The base renderer's text label field is filled with an ErrorLabel, but the
              // component actually shown is the wrapper.
              myTextLabel = new ErrorLabel();
              return wrapper;
            }

            @Override
            protected void customizeComponent(JList list, Object value, boolean isSelected) {
              // Forwards the entry's position in descriptors and always reports focus as true.
              wrapper.getListCellRendererComponent(list, value, descriptors.indexOf(value), isSelected, true);
            }
          };
        }
      };
      ActionManager actionManager = ActionManager.getInstance();
      // When no shortcut is bound to quick documentation, the text is empty and no ad line is
      // added.
      String hint = KeymapUtil.getFirstKeyboardShortcutText(actionManager.getAction(IdeActions.ACTION_QUICK_JAVADOC));
      if (!StringUtil.isEmpty(hint)) {
        popup.setAdText("Use " + hint + " in table to quickly view related data for selected row");
      }
      popup.showInBestPositionFor(e.getDataContext());
    }
  }

  /**
   * Shown only for tables with exported keys, and asks buildQueries with false.
   */
  public static class ExportedAction extends NavigateAction {
    @Override
    protected boolean hasKeysToNavigate(@NotNull DatabaseTableLongInfo table) {
      return !table.getExportedKeys().isEmpty();
    }

    @Override
    protected List<QueryInfo> getQueries(@NotNull DataGrid grid, @NotNull ModelIndex<Row> row) {
      return DataGridDocumentationProvider.buildQueries(grid, row, false);
    }
  }

  /**
   * Shown only for tables with foreign keys, and asks buildQueries with true.
   */
  public static class ForeignAction extends NavigateAction {
    @Override
    protected boolean hasKeysToNavigate(@NotNull DatabaseTableLongInfo table) {
      return !table.getForeignKeys().isEmpty();
    }

    @Override
    protected List<QueryInfo> getQueries(@NotNull DataGrid grid, @NotNull ModelIndex<Row> row) {
      return DataGridDocumentationProvider.buildQueries(grid, row, true);
    }
  }
}
