package com.intellij.database.view.ui;

import com.intellij.database.dataSource.DatabaseTableFieldData;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.psi.DbColumnElement;
import com.intellij.database.psi.DbTableElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.database.view.DatabaseRefactoringHandler;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Changes a column: its type, nullability and default (ALTER ... COLUMN), then its name; OK runs the statements and
 * loads the table again.
 */
public class ModifyColumnDialog extends AbstractColumnDialog {
  private final DbColumnElement myColumn;

  public ModifyColumnDialog(@NotNull DbTableElement table, @NotNull DbColumnElement column) {
    super(table, column, "Modify Column");
    myColumn = column;
    // what a column has besides these is made by other actions
    myColumnPanel.getUniqueCheckBox().setVisible(false);
    myColumnPanel.getPrimaryKeyCheckBox().setVisible(false);
    myColumnPanel.getAutoIncCheckBox().setVisible(false);
    updatePreview();
  }

  /** Whether the dialect can change anything of the column: its name, or its type, nullability and default. */
  public static boolean canDoAnything(@NotNull DbColumnElement column) {
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(column);
    return dialect.supportsRenameColumn() || dialect.supportsAlterColumn();
  }

  @NotNull
  @Override
  protected String generateStatement() {
    // the super constructor asks before the column is known
    if (myColumn == null) return "";
    DatabaseTableFieldData newColumn = createColumnInfo(true, false);
    DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(myTable);
    if (!StringUtil.equalsIgnoreCase(newColumn.getSqlType(), myColumn.getSqlType()) || newColumn.isNullable() != myColumn.isNullable() ||
        !Comparing.equal(StringUtil.nullize(newColumn.getDefault()), StringUtil.nullize(myColumn.getDefault()))) {
      if (!myDialect.supportsAlterColumn()) throw new UnsupportedOperationException("the database can't change a column");
      myDialect.sqlAlterColumn(builder, myColumn, newColumn).newStatement();
    }
    if (!newColumn.getName().equals(myColumn.getName())) {
      if (!myDialect.supportsRenameColumn()) throw new UnsupportedOperationException("the database can't rename a column");
      myDialect.sqlAlterColumnName(builder, myColumn, newColumn.getName()).newStatement();
    }
    return DatabaseDialogsHelper.concatQueries(builder);
  }

  @Override
  protected void doOKAction() {
    super.doOKAction();
    DatabaseRefactoringHandler handler = new DatabaseRefactoringHandler(myTable.getDataSource()).setStatement(getStatement());
    handler.getContext().include(myTable);
    handler.getContext().setElementToFocus(createColumn(false, false));
    handler.runStatements();
  }
}
