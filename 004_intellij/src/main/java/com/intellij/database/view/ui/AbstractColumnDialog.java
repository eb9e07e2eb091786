package com.intellij.database.view.ui;

import com.intellij.database.dataSource.DatabaseTableData;
import com.intellij.database.dataSource.DatabaseTableFieldData;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.psi.DbColumnElement;
import com.intellij.database.psi.DbColumnElementImpl;
import com.intellij.database.psi.DbTableElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;

import java.sql.Types;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialog of a column of a table (its name, type, default, whether it is nullable, unique, part of the primary key,
 * auto-incremented) over the statements that make the table so.
 */
public abstract class AbstractColumnDialog extends DatabasePreviewDialog {
  protected final DbTableElement myTable;
  protected final DatabaseDialectEx myDialect;
  protected final DatabaseColumnPanel myColumnPanel;

  /** The fields start from the column's values; with no column, from the panel's suggestions. */
  protected AbstractColumnDialog(@NotNull DbTableElement table, @Nullable DbColumnElement column, @NotNull String title) {
    super(table.getProject(), table.getDataSource(), title, "", DbImplUtil.getDatabaseDialect(table), "", false);
    myTable = table;
    myDialect = DbImplUtil.getDatabaseDialect(table);
    myColumnPanel = new DatabaseColumnPanel(table.getProject(), myDialect, table.getDataSource());
    if (column != null) {
      myColumnPanel.getNameEditor().setText(column.getName());
      myColumnPanel.getTypeEditor().setText(column.getSqlType());
      myColumnPanel.getDefaultField().setText(StringUtil.notNullize(column.getDefault()));
      myColumnPanel.getNullableCheckBox().setSelected(column.isNullable());
    }
    myColumnPanel.addListener(new DatabaseDialogsHelper.DocAdapter() {
      @Override
      public void processChangeImpl() {
        updatePreview();
      }
    });
    init();
    updatePreview();
  }

  @NotNull
  @Override
  protected JComponent createFieldsPanel() {
    return myColumnPanel.getMainPanel();
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myColumnPanel.getPreferredFocusedComponent();
  }

  /**
   * The column the fields describe, of a table of the same name as the dialog's: with its default and its
   * auto-increment when asked.
   */
  @NotNull
  protected DatabaseTableFieldData createColumnInfo(boolean withDefault, boolean withAutoIncrement) {
    DatabaseTableData table = new DatabaseTableData(myTable.getName(), myTable.getSchema(), myTable.getCatalog(), "TABLE", myTable.getDataSource());
    final boolean autoIncrement = withAutoIncrement && myColumnPanel.getAutoIncCheckBox().isSelected();
    DatabaseTableFieldData column = new DatabaseTableFieldData(myColumnPanel.getColumnName(), myColumnPanel.getColumnType(), Types.OTHER, -1, -1,
                                                               myColumnPanel.getNullableCheckBox().isSelected(), table) {
      @Override
      public boolean isAutoIncrement() {
        return autoIncrement;
      }
    };
    if (withDefault && !myColumnPanel.getColumnDefault().isEmpty()) column.setDefault(myColumnPanel.getColumnDefault());
    return column;
  }

  /** The column as an element of the dialog's table (the views select it once the statements ran). */
  @NotNull
  public DbColumnElement createColumn(boolean withDefault, boolean withAutoIncrement) {
    return new DbColumnElementImpl(myTable, createColumnInfo(withDefault, withAutoIncrement), myTable.getColumns().size());
  }

  @Nullable
  @Override
  protected ValidationInfo doValidate() {
    if (StringUtil.isEmptyOrSpaces(myColumnPanel.getColumnName())) {
      return new ValidationInfo("Column name is empty", myColumnPanel.getNameEditor());
    }
    if (StringUtil.isEmptyOrSpaces(myColumnPanel.getColumnType())) {
      return new ValidationInfo("Column type is empty", myColumnPanel.getTypeEditor());
    }
    return null;
  }
}
