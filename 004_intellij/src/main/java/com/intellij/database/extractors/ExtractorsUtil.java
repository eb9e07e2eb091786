package com.intellij.database.extractors;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers of data extractors.
 */
public class ExtractorsUtil {
  private ExtractorsUtil() {
  }

  /** Writes the rows with all the columns; computed columns are left out when asked. */
  public static void extract(@NotNull CharOut out, @NotNull DatabaseDialect dialect, boolean skipComputed,
                             @NotNull List<DataConsumer.Column> columns, @NotNull DataExtractor extractor, @NotNull List<DataConsumer.Row> rows) {
    int[] all = new int[columns.size()];
    for (int i = 0; i < all.length; i++) all[i] = i;
    extract(out, dialect, skipComputed, columns, extractor, rows, all);
  }

  /** Writes the rows with the columns at the given indexes, in that order. */
  public static void extract(@NotNull CharOut out, @NotNull DatabaseDialect dialect, boolean skipComputed,
                             @NotNull List<DataConsumer.Column> columns, @NotNull DataExtractor extractor, @NotNull List<DataConsumer.Row> rows,
                             int... columnIndexes) {
    List<DataConsumer.Column> selected = new ArrayList<>(columnIndexes.length);
    for (int index : columnIndexes) {
      if (index < 0 || index >= columns.size()) continue;
      DataConsumer.Column column = columns.get(index);
      if (skipComputed && DbImplUtil.isComputedColumn(column)) continue;
      selected.add(column);
    }
    extractor.extract(out, dialect, selected, rows);
  }

  /** The JDBC type of the column; values of an unnamed type are told by their Java class. */
  public static int guessJdbcType(@NotNull DataConsumer.Column column) {
    int type = column.type;
    if (type != Types.OTHER && type != Types.JAVA_OBJECT && type != Types.NULL) return type;
    String clazz = StringUtil.notNullize(column.clazz);
    if (clazz.endsWith("Blob") || clazz.equals("[B")) return Types.BLOB;
    if (clazz.endsWith("Clob")) return Types.CLOB;
    if (clazz.equals(String.class.getName())) return Types.VARCHAR;
    return type;
  }

  /** A size for reading: the number itself below 1024, else in K, M or G with one decimal. */
  @NotNull
  public static String getPresentableSize(long size) {
    if (size < 1024) return String.valueOf(size);
    String[] units = {"K", "M", "G", "T"};
    double value = size;
    int unit = -1;
    while (value >= 1024 && unit < units.length - 1) {
      value /= 1024;
      unit++;
    }
    return String.format(Locale.US, "%.1f%s", value, units[unit]);
  }
}
