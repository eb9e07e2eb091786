/*
 * Handles renaming of database tables, views and columns through the IDE's rename refactoring.
 * canProcessElement admits a database element only when its dialect supports renaming that kind of
 * object. The dialog shows a SQL preview built by generateStatement and rebuilds it whenever the
 * name is edited. On confirmation the dialog builds a DatabaseRefactoringHandler that carries the
 * previewed query and a loader context filled by addToContext. MyRenameProcessor then runs those
 * statements and renames usages in code only after they complete.
 */
package com.intellij.database.psi;

import com.intellij.database.dataSource.DatabaseTableData;
import com.intellij.database.dataSource.DatabaseTableFieldData;
import com.intellij.database.dataSource.DatabaseTableKey;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.TableType;
import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseTableInfo;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.database.view.DatabaseRefactoringHandler;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.ui.SqlPreviewPanel;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.rename.RenameDialog;
import com.intellij.refactoring.rename.RenameProcessor;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbRenamePsiElementProcessor extends RenamePsiElementProcessor {
  /**
   * Registers in the loader context the data a rename changes so that it can be reloaded. For a
   * table this is the old and the new table data; for a column it is the parent table. Any other
   * element adds nothing and sets no focus.
   */
  public static void addToContext(LoaderContext context, DbElement element, String newName, boolean focus) {
    Object newElement = null;
    if (element instanceof DbTableElement) {
      DatabaseTableData table = (DatabaseTableData)element.getDelegate();
      // Copies schema, catalog, type and data source from the old table, so the two entries differ
      // only in name.
      DatabaseTableData newTable = new DatabaseTableData(newName, table.getSchema(), table.getCatalog(), table.getType(), table.getDataSource());
      context.include(table);
      context.include(newTable);
      // the tables whose foreign keys reference it name it anew
      for (DatabaseTableKey key : table.getExportedKeys()) context.include(key.getTable());
      // The new table data is recorded as the focus target.
      newElement = newTable;
    }
    else if (element instanceof DbColumnElement) {
      context.include(element.getDbParent());
      // Carries the new name and the parent table's data; it is used only when focus is requested,
      // otherwise it is dropped.
      newElement = new DatabaseTableFieldData(newName, "", -1, 0, 0, false, (DatabaseTableData)element.getDbParent().getDelegate());
    }
    // Focus is set only when the caller asks for it and the element was a table or a column.
    if (focus && newElement != null) {
      context.setElementToFocus(newElement);
    }
  }

  /**
   * Accepts table data only if the dialect supports renaming tables, and column info only if it
   * supports renaming columns. Because && binds tighter than ||, each support check pairs with its
   * own delegate test.
   */
  @Override
  public boolean canProcessElement(@NotNull PsiElement element) {
    if (element instanceof DbElement) {
      Object delegate = ((DbElement)element).getDelegate();
      DatabaseDialect dialect = DbImplUtil.getDatabaseDialect((DbElement)element);
      return delegate instanceof DatabaseTableData && dialect.supportsRenameTable() ||
             delegate instanceof DatabaseColumnInfo && dialect.supportsRenameColumn();
    }
    return false;
  }

  @NotNull
  @Override
  public RenameDialog createRenameDialog(@NotNull Project project, @NotNull PsiElement element, PsiElement nameSuggestionContext, Editor editor) {
    return new DbRenameDialog(project, element, nameSuggestionContext, editor);
  }

  /**
   * Rename dialog that adds an editable SQL preview of the rename statement below the name field.
   */
  public static class DbRenameDialog extends RenameDialog {
    /**
     * True when the database tool window held focus as the dialog opened; it is passed to
     * addToContext to decide whether the renamed element gets focus.
     */
    private final boolean mySelectViewOnSuccess;
    /**
     * Assigned only in createCenterPanel for a database element; processNewNameChanged and
     * createHandler read it and rely on that panel existing.
     */
    private SqlPreviewPanel myPreviewPanel;

    public DbRenameDialog(@NotNull Project project, @NotNull PsiElement psiElement, @Nullable PsiElement nameSuggestionContext, Editor editor) {
      super(project, psiElement, nameSuggestionContext, editor);
      ToolWindow window = DatabaseView.getDatabaseToolWindow(project);
      // Read in the constructor, before the dialog itself takes focus.
      mySelectViewOnSuccess = UIUtil.isFocusAncestor(window.getComponent());
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
      PsiElement myElement = getPsiElement();
      if (myElement instanceof DbElement) {
        JPanel panel = new JPanel(new BorderLayout());
        DbElement dbElement = (DbElement)myElement;
        // Opens with the statement for the initial name; the runnable closes the dialog with the
        // cancel exit code.
        myPreviewPanel = new SqlPreviewPanel(myProject, DbImplUtil.getDatabaseDialect(dbElement), dbElement.getDataSource(), generateStatementSafe(dbElement),
                                             getDimensionServiceKey(), new Runnable() {
          @Override
          public void run() {
            DbRenameDialog.this.close(DialogWrapper.CANCEL_EXIT_CODE);
          }
        });
        panel.add(myPreviewPanel, BorderLayout.CENTER);
        return panel;
      }
      return null;
    }

    @Override
    protected void processNewNameChanged() {
      // The preview is rebuilt later on the event thread and reads the name that is current at
      // that moment.
      ApplicationManager.getApplication().invokeLater(new Runnable() {
        @Override
        public void run() {
          myPreviewPanel.updatePreview(generateStatementSafe(((DbElement)getPsiElement())));
        }
      });
      super.processNewNameChanged();
    }

    @NotNull
    private String generateStatement(@NotNull DbElement myElement) {
      String newName = getNewName();
      DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(myElement, false);
      return DbRenamePsiElementProcessor.generateStatement(builder, myElement.getDelegate(), newName);
    }

    @NotNull
    private String generateStatementSafe(@NotNull DbElement myElement) {
      String statement;
      try {
        statement = generateStatement(myElement);
      }
      catch (UnsupportedOperationException e) {
        getPreviewAction().setEnabled(false);
        getRefactorAction().setEnabled(false);
        statement = "-- " + e.getMessage();
      }
      return statement;
    }

    @Override
    protected RenameProcessor createRenameProcessor(String newName) {
      // Built when the user confirms, so the handler takes the statement from the preview panel's
      // current query rather than generating it again.
      DatabaseRefactoringHandler handler = createHandler();
      return new MyRenameProcessor(getProject(), getPsiElement(), handler, newName, isSearchInComments(), isSearchInNonJavaFiles());
    }

    private DatabaseRefactoringHandler createHandler() {
      DbElement element = (DbElement)getPsiElement();
      DatabaseRefactoringHandler handler = new DatabaseRefactoringHandler(element.getDataSource()).setStatement(myPreviewPanel.getQuery());
      LoaderContext context = handler.getContext();
      addToContext(context, element, getNewName(), mySelectViewOnSuccess);
      return handler;
    }
  }

  /**
   * Uses a fresh builder configured from baseBuilder. A table calls the dialect's table rename, a
   * view its view rename, and a column its column-name alteration; each ends its statement. A
   * table info that is neither table nor view, or any other delegate, adds nothing, and the
   * builder's statements are returned joined by concatQueries.
   */
  public static String generateStatement(DdlBuilder baseBuilder, Object delegate, String newName) {
    DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(false).configureFrom(baseBuilder);
    if (delegate instanceof DatabaseTableInfo) {
      DatabaseTableInfo table = (DatabaseTableInfo)delegate;
      TableType type = table.getTableType();
      if (TableType.isTable(type)) {
        builder.getDialect().sqlRenameTable(builder, table, newName).newStatement();
      }
      else if (TableType.isView(type)) {
        builder.getDialect().sqlRenameView(builder, table, newName).newStatement();
      }
    }
    else if (delegate instanceof DatabaseColumnInfo) {
      DatabaseColumnInfo columnInfo = (DatabaseColumnInfo)delegate;
      builder.getDialect().sqlAlterColumnName(builder, columnInfo, newName).newStatement();
    }
    return DatabaseDialogsHelper.concatQueries(builder.getStatements());
  }

  /**
   * Runs the database statements before the standard rename of references.
   */
  public static class MyRenameProcessor extends RenameProcessor {
    private final DatabaseRefactoringHandler myHandler;

    public MyRenameProcessor(Project project,
                             PsiElement element,
                             DatabaseRefactoringHandler handler,
                             @NotNull @NonNls String newName,
                             boolean isSearchInComments,
                             boolean isSearchTextOccurrences) {
      super(project, element, newName, isSearchInComments, isSearchTextOccurrences);
      myHandler = handler;
    }

    private ActionCallback runStatements() {
      return myHandler.runStatements();
    }

    @Override
    protected void execute(final UsageInfo[] usages) {
      runStatements().doWhenDone(new Runnable() {
        @Override
        public void run() {
          MyRenameProcessor.super.execute(usages);
        }
      });
    }
  }
}
