/*
 * Turns each line of DefaultValuesExtractor into an INSERT statement. The prefix holds INSERT
 * INTO, the table name, an optional column list and VALUES (. Values are separated by a comma and
 * a space, and the suffix closes the statement with );. Each row gives one statement on its own
 * line.
 */
package com.intellij.database.extractors;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.util.JdbcUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Writes each row as an INSERT statement into the table: {@code INSERT INTO t (a, b) VALUES (1, 'x');}, the column
 * list left out when asked; NULL for no value, numbers as they are, other values quoted.
 */
public class SqlInsertValuesExtractor extends DefaultValuesExtractor {
  private final DatabaseTableLongInfo myTable;
  private boolean mySkipColumnNames;

  public SqlInsertValuesExtractor(@NotNull ObjectFormatter formatter, @NotNull DatabaseTableLongInfo table) {
    super(formatter);
    myTable = table;
  }

  @NotNull
  public DatabaseTableLongInfo getDatabaseTable() {
    return myTable;
  }

  public void setSkipColumnNames(boolean skip) {
    mySkipColumnNames = skip;
  }

  @NotNull
  @Override
  protected String getValueSeparator() {
    return ", ";
  }

  @NotNull
  @Override
  protected String getLinePrefix(@NotNull List<DataConsumer.Column> columns) {
    // The table and column names are written exactly as they are, with no quoting by the dialect.
    StringBuilder sb = new StringBuilder("INSERT INTO ").append(myTable.getName());
    if (!mySkipColumnNames) {
      sb.append(" (");
      for (int i = 0; i < columns.size(); i++) sb.append(i > 0 ? ", " : "").append(columns.get(i).name);
      sb.append(")");
    }
    return sb.append(" VALUES (").toString();
  }

  @NotNull
  @Override
  protected String getLineSuffix() {
    return ");";
  }

  @NotNull
  @Override
  protected String getValueText(@Nullable Object value, @NotNull DataConsumer.Column column, @NotNull DatabaseDialect dialect) {
    if (value == null) return "NULL";
    String text = StringUtil.notNullize(myFormatter.objectToString(value, column, dialect, false));
    // A Number value, or non-empty text of a numeric column type, is left unquoted (42 stays 42);
    // empty numeric text is written as ''.
    if (value instanceof Number || JdbcUtil.isNumberType(column.type) && StringUtil.isNotEmpty(text)) return text;
    // Any other text is quoted with its inner quotes doubled, so O'Neil becomes 'O''Neil'.
    return "'" + text.replace("'", "''") + "'";
  }
}
