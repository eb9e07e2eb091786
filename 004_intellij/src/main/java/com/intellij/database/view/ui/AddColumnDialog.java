/*
 * Builds the statements previewed for adding a column. The column info comes from the column panel
 * inherited from the base dialog and is passed to the dialect's add-column call. The unique
 * constraint and the primary key are each written as a separate statement in the same builder. The
 * builder's statements are then joined into the preview text.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dataSource.DatabaseTableFieldData;
import com.intellij.database.dataSource.DatabaseTableKey;
import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.psi.DbColumnElement;
import com.intellij.database.psi.DbTableElement;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.view.DatabaseDialogsHelper;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adds a column to a table: ALTER TABLE ... ADD, then the unique constraint and the primary key of the column when
 * they are ticked.
 */
public class AddColumnDialog extends AbstractColumnDialog {
  public AddColumnDialog(@NotNull DbTableElement table, @Nullable DbColumnElement column) {
    super(table, column, "Add Column to " + table.getName());
  }

  @NotNull
  @Override
  protected String generateStatement() {
    // The same column object feeds the ADD, the unique constraint and the primary key, so all
    // three statements name the column that the ADD creates.
    DatabaseTableFieldData column = createColumnInfo(true, true);
    DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(myTable);
    myDialect.sqlAddColumn(builder, column);
    if (myColumnPanel.getUniqueCheckBox().isSelected()) {
      // The constraint name is "unique_" plus the column name with every non-word character
      // stripped, so a column named "order-id" gives "unique_orderid". newStatement() makes the
      // constraint its own statement after the ADD.
      myDialect.sqlAddUniqueConstraint(builder.newStatement(), column.getTable(), "unique_" + column.getName().replaceAll("[^\\w]", ""),
                                       List.of(column));
    }
    if (myColumnPanel.getPrimaryKeyCheckBox().isSelected()) {
      // The key gets an empty name and holds only this column.
      myDialect.sqlAddPrimaryKey(builder.newStatement(), new DatabaseTableKey("", true, new DatabaseColumnInfo[]{column}));
    }
    return DatabaseDialogsHelper.concatQueries(builder);
  }
}
