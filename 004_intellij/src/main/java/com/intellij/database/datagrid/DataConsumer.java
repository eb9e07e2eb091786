/*
 * Carries query results from a producer to whoever shows or keeps them: a consumer gets setColumns
 * for a result set, addRows for each chunk and afterLastRowAdded with the total. Column describes
 * one result column and reads or writes that column's cell in a Row by using columnNum as an array
 * index. Row is a row number plus the values array it was given. Composite forwards every call,
 * with the same arguments, to a list of consumers in list order.
 */
package com.intellij.database.datagrid;

import com.intellij.database.model.info.DatabaseTypedElementInfo;
import com.intellij.openapi.util.Comparing;

import java.sql.Types;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the results of a request: the columns of each result set, then its rows in chunks.
 */
public interface DataConsumer {
  void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, Column[] columns, int firstRowNum);

  void addRows(@NotNull DataRequest.Context context, List<Row> rows);

  void afterLastRowAdded(@NotNull DataRequest.Context context, int total);

  /** A column of a result; columnNum is its index in the row values. */
  class Column implements DatabaseTypedElementInfo {
    public final int columnNum;
    public final String name;
    public final int type;
    public final String typeName;
    public final String clazz;
    public final int precision;
    public final int scale;
    public final String catalog;
    public final String schema;
    public final String table;

    public Column(int columnNum, String name, int type, String typeName, String clazz) {
      // The short form sets precision and scale to -1 and catalog, schema and table to null, so
      // getLength, getPrecision and getScale all report -1 for such a column.
      this(columnNum, name, type, typeName, clazz, -1, -1, null, null, null);
    }

    public Column(int columnNum, String name, int type, String typeName, String clazz,
                  int precision, int scale, String catalog, String schema, String table) {
      this.columnNum = columnNum;
      this.name = name;
      this.type = type;
      this.typeName = typeName;
      this.clazz = clazz;
      this.precision = precision;
      this.scale = scale;
      this.catalog = catalog;
      this.schema = schema;
      this.table = table;
    }

    public Object getValue(@NotNull Row row) {
      // A row with too few values reads as null instead of throwing: columnNum 3 on a 2-value row
      // gives null. A negative columnNum passes the check and still throws.
      return columnNum < row.values.length ? row.values[columnNum] : null;
    }

    public void setValue(@NotNull Row row, Object value) {
      // Unlike getValue this has no bounds check, so a short row throws
      // ArrayIndexOutOfBoundsException. The write goes into the array the Row was built with.
      row.values[columnNum] = value;
    }

    @Override
    public String getName() {
      return name;
    }

    @Override
    public String getSqlType() {
      return typeName;
    }

    /** The JDBC type; a type the driver did not name reads as OTHER. */
    @Override
    public int getJdbcType() {
      return type == Types.NULL ? Types.OTHER : type;
    }

    /** Unknown for a result column; it may hold nulls. */
    @Override
    public boolean isNullable() {
      return true;
    }

    @Override
    public int getLength() {
      // Length is reported from the same precision field, so it always equals getPrecision.
      return precision;
    }

    @Override
    public int getPrecision() {
      return precision;
    }

    @Override
    public int getScale() {
      return scale;
    }

    @Override
    public String getDefault() {
      return null;
    }

    @Override
    public boolean equals(Object o) {
      if (!(o instanceof Column)) return false;
      Column c = (Column)o;
      // Precision, scale, clazz, catalog, schema and table are ignored, so columns that differ
      // only in their table compare equal. Comparing.equal counts two nulls as equal names or type
      // names.
      return columnNum == c.columnNum && type == c.type && Comparing.equal(name, c.name) && Comparing.equal(typeName, c.typeName);
    }

    @Override
    public int hashCode() {
      // Hashes only columnNum and name, both of which equals also compares, so equal columns hash
      // alike. For example, columnNum 2 with a null name gives 62.
      return columnNum * 31 + (name == null ? 0 : name.hashCode());
    }

    @Override
    public String toString() {
      // Null when the column has no name.
      return name;
    }
  }

  /** A row of a result; rowNum counts from 1. */
  class Row {
    public final int rowNum;
    public final Object[] values;

    public Row(int rowNum, Object[] values) {
      this.rowNum = rowNum;
      // The array is stored as given, not copied, so changes through Column.setValue or by the
      // caller show in both.
      this.values = values;
    }
  }

  /** Hands every call on to each of its consumers in turn. */
  class Composite implements DataConsumer {
    private final List<DataConsumer> myConsumers;

    public Composite(@NotNull List<DataConsumer> consumers) {
      // The list is kept by reference, so consumers added to it later also receive later calls.
      myConsumers = consumers;
    }

    @Override
    public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, Column[] columns, int firstRowNum) {
      // Every consumer receives the same columns array, so one that changes it affects those after
      // it. An exception from one consumer ends the loop before the rest are called.
      for (DataConsumer consumer : myConsumers) consumer.setColumns(context, resultSetIndex, columns, firstRowNum);
    }

    @Override
    public void addRows(@NotNull DataRequest.Context context, List<Row> rows) {
      for (DataConsumer consumer : myConsumers) consumer.addRows(context, rows);
    }

    @Override
    public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
      for (DataConsumer consumer : myConsumers) consumer.afterLastRowAdded(context, total);
    }
  }
}
