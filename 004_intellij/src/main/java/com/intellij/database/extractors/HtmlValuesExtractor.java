/*
 * Renders rows as one HTML table, with a row per data row or, when transposed, a row per column.
 * Header cells (th) hold escaped column names and row numbers when those flags are set. Each data
 * cell's text comes from getValueAsString, which a subclass may override, and is XML-escaped; SQL
 * NULL is shown as an italic <null>. getStyleHeader gives CSS a caller can put before the table.
 * The setters must be called before extract.
 */
package com.intellij.database.extractors;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.util.CharOut;
import com.intellij.openapi.util.text.StringUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Writes rows of data as an HTML table: a row per data row, or a row per column when transposed, with column names
 * and row numbers when asked.
 */
public class HtmlValuesExtractor implements DataExtractor {
  private final ObjectFormatter myFormatter;
  private boolean myTransposed;
  /**
   * Passed as the displayMode argument to ObjectFormatter.objectToString for every cell.
   */
  private boolean myDisplayMode;
  private boolean myIncludeColumnNames;
  private boolean myIncludeRowNumbers;

  public HtmlValuesExtractor(@NotNull ObjectFormatter formatter) {
    myFormatter = formatter;
  }

  public void setTransposedMode(boolean transposed) {
    myTransposed = transposed;
  }

  public void setDisplayMode(boolean displayMode) {
    myDisplayMode = displayMode;
  }

  public void setIncludeColumnNames(boolean include) {
    myIncludeColumnNames = include;
  }

  public void setIncludeRowNumbers(boolean include) {
    myIncludeRowNumbers = include;
  }

  /** The style of the tables this extractor writes, with the given rules after it. */
  @NotNull
  public static String getStyleHeader(@NotNull String extraRules) {
    return "<style type=\"text/css\">table {border-collapse: collapse;} th, td {border: 1px solid #c0c0c0; padding: 1px 4px;} "
           + "th {font-weight: bold;}" + extraRules + "</style>";
  }

  @Override
  public void extract(@NotNull CharOut out, @NotNull DatabaseDialect dialect, @NotNull List<DataConsumer.Column> columns,
                      @NotNull List<DataConsumer.Row> rows) {
    out.append("<table>");
    if (myTransposed) {
      // When transposed, the first row holds the row numbers, after an empty corner cell if column
      // names fill the first column.
      if (myIncludeRowNumbers) {
        out.append("<tr>");
        if (myIncludeColumnNames) out.append("<th></th>");
        for (DataConsumer.Row row : rows) out.append("<th>").append(String.valueOf(row.rowNum)).append("</th>");
        out.append("</tr>");
      }
      // Each column becomes a row: its name, then its value in each data row. For example, 2 rows
      // and 3 columns give 3 rows of 2 value cells, plus a name cell in each when asked.
      for (DataConsumer.Column column : columns) {
        out.append("<tr>");
        if (myIncludeColumnNames) out.append("<th>").append(escape(column.name)).append("</th>");
        for (DataConsumer.Row row : rows) cell(out, row, column, dialect);
        out.append("</tr>");
      }
    }
    else {
      if (myIncludeColumnNames) {
        out.append("<tr>");
        // An empty corner cell above the row-number column keeps each name over its values.
        if (myIncludeRowNumbers) out.append("<th></th>");
        for (DataConsumer.Column column : columns) out.append("<th>").append(escape(column.name)).append("</th>");
        out.append("</tr>");
      }
      for (DataConsumer.Row row : rows) {
        out.append("<tr>");
        if (myIncludeRowNumbers) out.append("<th>").append(String.valueOf(row.rowNum)).append("</th>");
        for (DataConsumer.Column column : columns) cell(out, row, column, dialect);
        out.append("</tr>");
      }
    }
    out.append("</table>");
  }

  private void cell(@NotNull CharOut out, @NotNull DataConsumer.Row row, @NotNull DataConsumer.Column column, @NotNull DatabaseDialect dialect) {
    String value = getValueAsString(row, column, dialect, myDisplayMode);
    // Null from getValueAsString means SQL NULL and is shown as markup; any other text is escaped,
    // so a literal value <null> shows as plain text, not italic.
    out.append("<td>").append(value == null ? "<i>&lt;null&gt;</i>" : escape(value)).append("</td>");
  }

  @NotNull
  private static String escape(@Nullable String text) {
    // Null text becomes empty before escaping, so a column with no name gives an empty header
    // cell.
    return StringUtil.escapeXml(StringUtil.notNullize(text));
  }

  /** The text of the cell; null for SQL NULL. */
  @Nullable
  protected String getValueAsString(@NotNull DataConsumer.Row row, @NotNull DataConsumer.Column column, @NotNull DatabaseDialect dialect,
                                    boolean displayMode) {
    return myFormatter.objectToString(column.getValue(row), column, dialect, displayMode);
  }

  /** The data row the cell belongs to; the same row, as this extractor hands on data rows only. */
  @NotNull
  protected DataConsumer.Row getOriginalRow(@NotNull DataConsumer.Row row, @NotNull DataConsumer.Column column) {
    return row;
  }

  /** The data column the cell belongs to. */
  @NotNull
  protected DataConsumer.Column getOriginalColumn(@NotNull DataConsumer.Row row, @NotNull DataConsumer.Column column) {
    return column;
  }
}
