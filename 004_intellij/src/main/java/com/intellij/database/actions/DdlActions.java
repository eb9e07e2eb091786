/*
 * Holds the database view's schema-editing actions: deleting selected elements, adding tables,
 * columns, indexes and keys, dropping primary and foreign keys, and modifying a column. Each
 * action's update() enables it from the current selection, whether the target can be connected to
 * and modified, what the dialect supports and the table type. Each actionPerformed() builds SQL or
 * a dialog that shows it and, on confirmation, hands the dialog's statement to a
 * DatabaseRefactoringHandler. Before calling runStatements() it marks the affected elements in the
 * handler's LoaderContext and sets the element to focus. getTableAndColumns is shared by the index
 * and key actions to turn a column selection into one owning table.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.dataSource.DatabaseTableKey;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.TableType;
import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.psi.DbCatalogElement;
import com.intellij.database.psi.DbColumnElement;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbForeignKey;
import com.intellij.database.psi.DbProcedureElement;
import com.intellij.database.psi.DbSchemaElement;
import com.intellij.database.psi.DbTableElement;
import com.intellij.database.psi.DbTableKey;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.database.view.DatabaseRefactoringHandler;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.DeleteQueryGenerator;
import com.intellij.database.view.ui.AbstractColumnDialog;
import com.intellij.database.view.ui.AddColumnDialog;
import com.intellij.database.view.ui.AddForeignKeyDialog;
import com.intellij.database.view.ui.AddIndexDialog;
import com.intellij.database.view.ui.AddTableDialog;
import com.intellij.database.view.ui.DatabasePreviewDialog;
import com.intellij.database.view.ui.DeleteDialog;
import com.intellij.database.view.ui.ModifyColumnDialog;
import com.intellij.ide.DeleteProvider;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;

import icons.DatabaseIcons;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.util.containers.ContainerUtil.getFirstItem;

public class DdlActions {
  /**
   * Asks for confirmation and then removes the data sources; nothing is removed unless the user
   * presses OK.
   */
  private static void deleteDataSources(@NotNull Set<DbDataSourceElement> dataSources) {
    String message;
    if (dataSources.size() == 1) {
      DbDataSourceElement element = dataSources.iterator().next();
      message = DatabaseMessages.message("confirmation.text.remove.data.source", element.getName());
    }
    else {
      // For several data sources the names are listed with commas in set iteration order, since
      // the set gives no other order.
      StringBuilder sb = new StringBuilder("The following data sources will be removed:\n");
      int i = 0;
      for (DbDataSourceElement o : dataSources) {
        // The counter is incremented before the modulo test, so a line break comes before the 4th,
        // 7th and later names. For A, B, C, D the text is "A, B, C," then a new line with "D",
        // which keeps three names per line.
        if (i++ > 0) sb.append(",").append(i % 3 == 1 ? "\n" : " ");
        sb.append(o.getName());
      }
      message = sb.toString();
    }

    int ret = Messages.showOkCancelDialog(message, "Confirmation", Messages.getWarningIcon());
    if (ret != Messages.OK) return;
    // Each data source is removed through its own manager rather than one shared instance.
    for (DbDataSourceElement o : dataSources) {
      o.getDbManager().removeDataSource(o);
    }
  }

  @NotNull
  static Pair<DbTableElement, Set<DbColumnElement>> getTableAndColumns(AnActionEvent e) {
    Set<DbColumnElement> columns = DatabaseView.getSelectedElements(e.getDataContext(), DbColumnElement.class);
    final Set<DbTableElement> tables =
      ContainerUtil.map2Set(columns, new NullableFunction<DbColumnElement, DbTableElement>() {
        @Override
        public DbTableElement fun(DbColumnElement element) {
          return element.getDbParent();
        }
      });
    DbTableElement tableElement = tables.size() == 1 ? tables.iterator().next() : null;
    return Pair.create(tableElement, columns);
  }

  /**
   * Decides whether the current selection can be deleted and deletes it; the project is needed
   * only to open the delete dialog.
   */
  public static class DatabaseDeleteProvider implements DeleteProvider {
    @NotNull
    private final Project myProject;

    public DatabaseDeleteProvider(@NotNull Project project) {
      myProject = project;
    }

    @Override
    public boolean canDeleteElement(@NotNull DataContext dataContext) {
      // Data sources are also DbElements, so equal counts mean the selection holds nothing but
      // data sources.
      Collection<DbElement> selectedElements = DatabaseView.getSelectedElements(dataContext, DbElement.class);
      Collection<DbDataSourceElement> dataSources = DatabaseView.getSelectedElements(dataContext, DbDataSourceElement.class);
      // A selection of data sources only is always deletable, with no writability or connection
      // check, because it is handled by deleteDataSources rather than by SQL.
      if (!dataSources.isEmpty() && selectedElements.size() == dataSources.size()) return true;

      if (selectedElements.isEmpty()) return false;

      for (DbElement e : selectedElements) {
        // A single read-only element disables delete for the whole selection.
        if (!e.isWritable()) return false;
      }

      // The schema of the first element decides whether a connection that may modify it exists;
      // elements with no schema ancestor disable delete.
      DbSchemaElement schema = PsiTreeUtil.getParentOfType(selectedElements.iterator().next(), DbSchemaElement.class);
      if (schema == null || !DbImplUtil.canConnectToAndModify(schema)) return false;

      // Every element must share that one schema. An element in another schema, or with no schema
      // (s is null), makes equals fail.
      for (DbElement e : selectedElements) {
        DbSchemaElement s = PsiTreeUtil.getParentOfType(e, DbSchemaElement.class);
        if (!schema.equals(s)) return false;
      }
      return true;
    }

    @Override
    public void deleteElement(@NotNull DataContext dataContext) {
      Collection<DbElement> selectedElements = DatabaseView.getSelectedElements(dataContext, DbElement.class);
      // Uses the same data-source-only test as canDeleteElement so the two methods agree on which
      // path is taken.
      Set<DbDataSourceElement> dataSources = DatabaseView.getSelectedElements(dataContext, DbDataSourceElement.class);
      if (!dataSources.isEmpty() && selectedElements.size() == dataSources.size()) {
        deleteDataSources(dataSources);
        return;
      }

      if (selectedElements.isEmpty()) return;

      // The data source comes from the first element; canDeleteElement's same-schema rule is what
      // makes it valid for the rest.
      DbDataSourceElement dataSource = selectedElements.iterator().next().getDataSource();

      List<String> strings = new DeleteQueryGenerator(dataSource, selectedElements).generateQueries();
      String query = DatabaseDialogsHelper.concatQueries(strings);
      // An empty joined query means there is nothing to drop, so no dialog is shown.
      if (query.isEmpty()) return;
      DeleteDialog dialog = new DeleteDialog(myProject, dataSource, DbImplUtil.getDatabaseDialect(dataSource), query);
      if (dialog.showAndGet()) {
        // Runs the statement as it stands in the dialog, not the generated query text.
        DatabaseRefactoringHandler handler = new DatabaseRefactoringHandler(dataSource).setStatement(dialog.getStatement());
        LoaderContext context = handler.getContext();
        // Deleted tables are marked in the loader context together with every table their foreign
        // keys reference.
        for (DbElement table : selectedElements) {
          if (!(table instanceof DbTableElement)) continue;

          context.include(table);
          for (DbForeignKey fk : ((DbTableElement)table).getForeignKeys()) {
            context.include(fk.getRefTable());
          }
        }
        // For deleted columns and keys the owning element is marked instead, and, when it is a
        // table, the tables its foreign keys point to as well.
        for (DbElement element : selectedElements) {
          if (!(element instanceof DbColumnElement || element instanceof DbTableKey)) continue;

          DbElement parent = (DbElement)element.getParent();
          context.include(parent);
          if (parent instanceof DbTableElement) {
            for (DbForeignKey fk : ((DbTableElement)parent).getForeignKeys()) {
              context.include(fk.getRefTable());
            }
          }
        }

        // Procedures are marked themselves; other element kinds are not marked by any loop.
        for (DbElement element : selectedElements) {
          if (!(element instanceof DbProcedureElement)) continue;

          context.include(element);
        }
        handler.runStatements();
      }
    }
  }

  public static class AddTableAction extends DumbAwareAction {

    public AddTableAction() {
      super("_Table", "Add new table to selected schema", DatabaseIcons.Table);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      // The first selected element counts; it or its nearest schema or data source ancestor,
      // itself included, must allow modification.
      DbElement element = getFirstItem(DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class));
      DbElement parent = PsiTreeUtil.getNonStrictParentOfType(element, DbSchemaElement.class, DbDataSourceElement.class);
      boolean enabled = parent != null && DbImplUtil.canConnectToAndModify(parent);
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      DbElement element = getFirstItem(DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class));
      if (element == null) return;

      DbDataSourceElement dataSource = element.getDataSource();
      // With a data source selected the schema is null, and the new table is then created without
      // a schema.
      DbSchemaElement schema = PsiTreeUtil.getParentOfType(element, DbSchemaElement.class, false);

      showAddTableDialogAndRun(dataSource, schema, "table_name", ContainerUtil.<String>emptyList());
    }

    /**
     * Shows the add-table dialog prefilled with the given name and column names, and runs its
     * statement when the user confirms. It is static and public so callers outside this action can
     * reuse it.
     */
    public static void showAddTableDialogAndRun(@NotNull final DbDataSourceElement dataSource,
                                                @Nullable final DbSchemaElement schema,
                                                @NotNull String defaultName,
                                                @NotNull Collection<String> columnNames) {
      final AddTableDialog dialog = new AddTableDialog(dataSource, schema, defaultName, columnNames);
      // The callback runs when the dialog closes; done is false when it was cancelled.
      dialog.showAndGetOk().doWhenDone(new Consumer<Boolean>() {
        @Override
        public void consume(Boolean done) {
          // The connection check is repeated at this point because it is made after the dialog
          // closes, not when the action was enabled.
          if (done && DbImplUtil.canConnectToAndModify(dataSource)) {
            DatabaseRefactoringHandler handler = new DatabaseRefactoringHandler(dataSource).setStatement(dialog.getStatement());
            // A schema without a catalog parent is marked under an empty catalog name.
            DbCatalogElement catalog = schema == null ? null : schema.getDbParent();
            if (schema != null) {
              handler.getContext().includeSchema(catalog != null ? catalog.getName() : "", schema.getName());
            }
            else {
              // With no schema known, all schemas are marked so the new table is found wherever it
              // was created.
              handler.getContext().includeAllSchemas();
            }
            handler.getContext().includeTables();
            handler.getContext().setElementToFocus(dialog.createTable());
            handler.runStatements();
          }
        }
      });
    }
  }


  public static class AddColumnAction extends DumbAwareAction {
    public AddColumnAction() {
      super("_Column", "Add new column to selected table", DatabaseIcons.Col);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      Set<DbElement> selection = DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class);
      // Exactly one selected element is required; the element itself or its nearest table ancestor
      // is the target.
      DbElement element = selection.size() == 1 ? ContainerUtil.getFirstItem(selection) : null;
      DbTableElement table = PsiTreeUtil.getParentOfType(element, DbTableElement.class, false);
      boolean enabled = table != null &&
                        DbImplUtil.getDatabaseDialect(table).supportsAddColumn() &&
                        DbImplUtil.canConnectToAndModify(table) &&
                        table.getTableType() == TableType.TABLE;
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // Unlike update, no single-selection check is made here; the first selected element is used.
      DbElement element = getFirstItem(DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class));
      DbTableElement table = PsiTreeUtil.getParentOfType(element, DbTableElement.class, false);
      if (table == null) return;
      perform(table, null);
    }

    /**
     * Opens the add-column dialog for the table, passing the optional column on to it, and runs
     * the confirmed statement. The new column built by the dialog becomes the element to focus.
     */
    public static void perform(@NotNull DbTableElement tableElement, @Nullable DbColumnElement column) {
      AbstractColumnDialog dialog = new AddColumnDialog(tableElement, column);
      if (dialog.showAndGet()) {
        DatabaseRefactoringHandler handler = new DatabaseRefactoringHandler(tableElement.getDataSource()).setStatement(dialog.getStatement());
        handler.getContext().include(tableElement);
        DbColumnElement newColumnElement = dialog.createColumn(false, false);
        handler.getContext().setElementToFocus(newColumnElement);
        handler.runStatements();
      }
    }
  }

  public static class AddIndexAction extends DumbAwareAction {

    public AddIndexAction() {
      super("Index", "Add new index for selected columns", DatabaseIcons.Index);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      // Needs a single owning table for the selected columns, support for CREATE INDEX in the
      // dialect, and a plain table.
      Pair<DbTableElement, Set<DbColumnElement>> pair = getTableAndColumns(e);
      boolean enabled =
        pair.first != null &&
        DbImplUtil.canConnectToAndModify(pair.first) &&
        DbImplUtil.getDatabaseDialect(pair.first).supportsCreateIndex() &&
        pair.first.getTableType() == TableType.TABLE;
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Pair<DbTableElement, Set<DbColumnElement>> pair = getTableAndColumns(e);
      Set<DbColumnElement> columns = pair.second;
      DbTableElement table = pair.first;
      if (table == null || columns == null) return;

      // Builds the default index name from the column names joined with underscores plus "_index".
      // Columns id and name give "id_name_index", in set iteration order.
      String join = StringUtil.join(columns, new Function<DbColumnElement, String>() {
                      @Override
                      public String fun(DbColumnElement element) {
                        return element.getName();
                      }
                    }, "_") + "_index";

      AddIndexDialog dialog = new AddIndexDialog(table, columns, join);

      if (dialog.showAndGet()) {
        DatabaseRefactoringHandler handler = new DatabaseRefactoringHandler(table.getDataSource()).setStatement(dialog.getStatement());
        handler.getContext().include(table);
        // Focus goes to the first selected column, not to the new index.
        handler.getContext().setElementToFocus(ContainerUtil.getFirstItem(columns));
        handler.runStatements();
      }
    }
  }
  public static class AddPrimaryKeyAction extends DumbAwareAction {

    public AddPrimaryKeyAction() {
      super("Primary Key", "Add new primary key to selected table", DatabaseIcons.GoldKey);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      Pair<DbTableElement, Set<DbColumnElement>> pair = getTableAndColumns(e);
      boolean enabled =
        pair.first != null &&
        DbImplUtil.canConnectToAndModify(pair.first) &&
        DbImplUtil.getDatabaseDialect(pair.first).supportsAddPrimaryKey() &&
        pair.first.getPrimaryKey() == null &&
        pair.first.getTableType() == TableType.TABLE;
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    /**
     * Builds the ADD PRIMARY KEY SQL for the given columns through the table's dialect, using a
     * key with an empty name. When the dialect lacks support, nothing is added to the builder.
     */
    public static String generateQueries(@NotNull DbElement table, @NotNull Set<DbColumnElement> columns) {
      DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(table);
      DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(table);
      if (dialect.supportsAddPrimaryKey()) {
        dialect.sqlAddPrimaryKey(builder, new DatabaseTableKey("", true,
                                                               ArrayUtil.toObjectArray(columns, DbColumnElement.class)));
      }
      return DatabaseDialogsHelper.concatQueries(builder);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Pair<DbTableElement, Set<DbColumnElement>> pair = getTableAndColumns(e);
      if (pair.first == null) return;

      DbTableElement table = pair.first;
      Set<DbColumnElement> columns = pair.second;

      String statement = generateQueries(table, columns);

      // An empty statement ends the action before any preview dialog is shown.
      if (StringUtil.isEmpty(statement)) return;

      DatabasePreviewDialog dialog = new DatabasePreviewDialog(table.getProject(), table.getDataSource(),
                                                               "Add primary key", "Add primary key to table '" + table.getName() + "'?",
                                                               DbImplUtil.getDatabaseDialect(table), statement);
      if (dialog.showAndGet()) {
        // The statement is read back from the preview dialog, so the dialog's text is what runs.
        DatabaseRefactoringHandler handler = new DatabaseRefactoringHandler(table.getDataSource()).setStatement(dialog.getStatement());
        handler.getContext().include(table);
        handler.getContext().setElementToFocus(ContainerUtil.getFirstItem(columns));
        handler.runStatements();
      }
    }
  }

  public static class AddForeignKeyAction extends DumbAwareAction {

    public AddForeignKeyAction() {
      super("Foreign Key", "Add new foreign key to selected table", DatabaseIcons.BlueKey);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      // Enabling needs the same single-table selection as the index action plus foreign key
      // support in the dialect.
      Pair<DbTableElement, Set<DbColumnElement>> pair = getTableAndColumns(e);
      boolean enabled =
        pair.first != null &&
        DbImplUtil.canConnectToAndModify(pair.first) &&
        DbImplUtil.getDatabaseDialect(pair.first).supportsAddForeignKeyConstraint() &&
        pair.first.getTableType() == TableType.TABLE;
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Pair<DbTableElement, Set<DbColumnElement>> pair = getTableAndColumns(e);
      DbTableElement table = pair.first;
      if (table == null) return;
      // The selected columns are passed to the dialog; they may be empty if only an enclosing
      // table relation was derived.
      AddForeignKeyDialog dialog = new AddForeignKeyDialog(table, pair.second);
      if (dialog.showAndGet()) {
        DbTableElement refTable = dialog.getRefTable();

        DatabaseRefactoringHandler handler = new DatabaseRefactoringHandler(table.getDataSource()).setStatement(dialog.getStatement());
        LoaderContext context = handler.getContext();
        // The referenced table is marked only when the dialog returns one, so both ends of the new
        // key can be shown.
        if (refTable != null) context.include(refTable);
        context.include(table);
        context.setElementToFocus(ContainerUtil.getFirstItem(pair.second));
        handler.runStatements();
      }
    }
  }

  public static class DropPrimaryKeyAction extends DumbAwareAction {

    public DropPrimaryKeyAction() {
      super("Primary Key", "Drop primary key from selected table", DatabaseIcons.GoldKey);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      Set<DbElement> selection = DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class);
      // Needs exactly one selected element whose table, itself or an ancestor, already has a
      // primary key.
      DbElement element = selection.size() == 1 ? ContainerUtil.getFirstItem(selection) : null;
      DbTableElement tableElement = PsiTreeUtil.getParentOfType(element, DbTableElement.class, false);
      boolean enabled = tableElement != null &&
                        DbImplUtil.getDatabaseDialect(tableElement).supportsDropPrimaryKey() &&
                        DbImplUtil.canConnectToAndModify(tableElement) &&
                        tableElement.getPrimaryKey() != null;
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      DbElement element = getFirstItem(DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class));
      DbTableElement table = PsiTreeUtil.getParentOfType(element, DbTableElement.class, false);
      if (table == null) return;
      // The table and key are looked up again because the selection or model may have changed
      // since update.
      DbTableKey pk = table.getPrimaryKey();
      if (pk == null) return;
      // element cannot be null here: a non-null table was found from it.
      DeleteDialog dialog = new DeleteDialog(pk.getProject(), element.getDataSource(), DbImplUtil.getDatabaseDialect(pk),
                                             generateStatement(pk));
      if (dialog.showAndGet()) {
        DatabaseRefactoringHandler handler = new DatabaseRefactoringHandler(table.getDataSource()).setStatement(dialog.getStatement());
        handler.getContext().include(table);
        handler.getContext().setElementToFocus(element);
        handler.runStatements();
      }
    }

    /**
     * Builds the DROP PRIMARY KEY SQL for the key through its dialect and joins the result into
     * one text.
     */
    private static String generateStatement(@NotNull DbTableKey pk) {
      DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(pk, false);
      DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(pk);
      dialect.sqlDropPrimaryKey(builder, pk);
      return DatabaseDialogsHelper.concatQueries(builder);
    }
  }

  public static class DropForeignKeyAction extends DumbAwareAction {

    public DropForeignKeyAction() {
      super("Foreign Key", "Drop foreign key from selected column", DatabaseIcons.BlueKey);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      // Only a single selected column that belongs to a foreign key enables the action.
      Set<DbColumnElement> selection = DatabaseView.getSelectedElements(e.getDataContext(), DbColumnElement.class);
      DbColumnElement column = selection.size() == 1 ? ContainerUtil.getFirstItem(selection) : null;
      boolean enabled = column != null &&
                        DbImplUtil.getDatabaseDialect(column).supportsDropForeignKey() &&
                        DbImplUtil.canConnectToAndModify(column) &&
                        column.isForeign();
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      DbColumnElement column = getFirstItem(DatabaseView.getSelectedElements(e.getDataContext(), DbColumnElement.class));
      if (column == null) return;
      DeleteDialog dialog = new DeleteDialog(column.getProject(), column.getDataSource(), DbImplUtil.getDatabaseDialect(column),
                                             getStatement(column));
      if (dialog.showAndGet()) {
        DatabaseRefactoringHandler handler = new DatabaseRefactoringHandler(column.getDataSource()).setStatement(dialog.getStatement());
        // Only the column's parent table is marked; tables the dropped keys referenced are not.
        handler.getContext().include(column.getDbParent());
        handler.runStatements();
      }
    }

    /**
     * Drops every foreign key of the parent table whose column list contains this column. A column
     * in two composite keys gives two statements, each ended with newStatement() so they stay
     * separate. A column with no parent table gives no statements.
     */
    private static String getStatement(@NotNull DbColumnElement column) {
      DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(column, false);
      DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(column);
      final DbTableElement table = column.getDbParent();
      if (table != null) {
        for (DbForeignKey key : table.getForeignKeys()) {
          if (DatabaseTableKey.containsColumn(column.getName(), key.getColumnNames())) {
            dialect.sqlDropForeignKey(builder, key.getName(), table).newStatement();
          }
        }
      }
      return DatabaseDialogsHelper.concatQueries(builder);
    }
  }

  public static class ModifyColumnAction extends DumbAwareAction {
    protected ModifyColumnAction() {
      super("Modify Column", "Modify Column", null);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      Set<DbColumnElement> columns = DatabaseView.getSelectedElements(e.getDataContext(), DbColumnElement.class);
      DbColumnElement columnElement = columns.size() == 1 ? ContainerUtil.getFirstItem(columns) : null;
      // getTable() is used here while actionPerformed uses getDbParent().
      DbTableElement table = columnElement != null ? columnElement.getTable() : null;
      boolean enabled =
        table != null && DbImplUtil.canConnectToAndModify(columnElement) && table.getTableType() == TableType.TABLE;
      e.getPresentation().setVisible(enabled);
      e.getPresentation().setEnabled(enabled && ModifyColumnDialog.canDoAnything(columnElement));
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      DbColumnElement column = getFirstItem(DatabaseView.getSelectedElements(e.getDataContext(), DbColumnElement.class));
      if (column == null) return;
      DbTableElement table = column.getDbParent();
      if (table == null) return;
      // No refactoring handler is created here; after show() the action itself runs no statements.
      ModifyColumnDialog dialog = new ModifyColumnDialog(table, column);
      // The dialog title follows the action's presentation text, so it matches the menu entry that
      // invoked it.
      dialog.setTitle(e.getPresentation().getText());
      dialog.show();
    }
  }
}
