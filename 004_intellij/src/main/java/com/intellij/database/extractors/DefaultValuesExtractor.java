/*
 * Writes rows as text lines built from hooks that subclasses override: the separator, a line
 * prefix and suffix, and how a value becomes text. extract writes an optional header line of
 * column names, then one line per row, each wrapped in the prefix and suffix. The include flags
 * must be set before extract is called. Lines are joined by \n, with none after the last row.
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
 * Writes rows as lines of values between separators, with a line of the column names and a row number first when
 * asked; a value that holds the separator, a quote or a line break is quoted, its quotes doubled.
 */
public abstract class DefaultValuesExtractor implements DataExtractor {
  protected final ObjectFormatter myFormatter;
  private boolean myIncludeColumnNames;
  private boolean myIncludeRowNumbers;

  protected DefaultValuesExtractor(@NotNull ObjectFormatter formatter) {
    myFormatter = formatter;
  }

  public void setIncludeColumnNames(boolean include) {
    myIncludeColumnNames = include;
  }

  public void setIncludeRowNumbers(boolean include) {
    myIncludeRowNumbers = include;
  }

  @NotNull
  protected abstract String getValueSeparator();

  @NotNull
  protected String getLinePrefix(@NotNull List<DataConsumer.Column> columns) {
    return "";
  }

  @NotNull
  protected String getLineSuffix() {
    return "";
  }

  /** The text of a value as it stands in a line. */
  @NotNull
  protected String getValueText(@Nullable Object value, @NotNull DataConsumer.Column column, @NotNull DatabaseDialect dialect) {
    // A null value is written as empty text, so it can't be told apart from an empty string.
    return quoteIfNeeded(value == null ? "" : StringUtil.notNullize(myFormatter.objectToString(value, column, dialect, false)));
  }

  @NotNull
  protected String quoteIfNeeded(@NotNull String text) {
    // With the comma separator, 5,6 becomes "5,6" and a"b becomes "a""b" (each wrapped in quotes),
    // while abc stays as it is.
    boolean quote = text.contains(getValueSeparator()) || text.contains("\"") || text.contains("\n") || text.contains("\r");
    return quote ? "\"" + text.replace("\"", "\"\"") + "\"" : text;
  }

  @Override
  public void extract(@NotNull CharOut out, @NotNull DatabaseDialect dialect, @NotNull List<DataConsumer.Column> columns,
                      @NotNull List<DataConsumer.Row> rows) {
    String separator = getValueSeparator();
    if (myIncludeColumnNames) {
      out.append(getLinePrefix(columns));
      // The header puts # where row numbers go, so that the names line up over their values.
      if (myIncludeRowNumbers) out.append("#").append(separator);
      for (int i = 0; i < columns.size(); i++) {
        if (i > 0) out.append(separator);
        out.append(quoteIfNeeded(StringUtil.notNullize(columns.get(i).name)));
      }
      out.append(getLineSuffix()).append("\n");
    }
    for (int r = 0; r < rows.size(); r++) {
      DataConsumer.Row row = rows.get(r);
      // The newline goes before each row after the first, so the output ends without a newline;
      // the header line ends with its own newline.
      if (r > 0) out.append("\n");
      out.append(getLinePrefix(columns));
      if (myIncludeRowNumbers) out.append(String.valueOf(row.rowNum)).append(separator);
      for (int i = 0; i < columns.size(); i++) {
        if (i > 0) out.append(separator);
        DataConsumer.Column column = columns.get(i);
        out.append(getValueText(column.getValue(row), column, dialect));
      }
      out.append(getLineSuffix());
    }
  }
}
