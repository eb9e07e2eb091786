package com.intellij.database.dataSource;

import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseTableKeyInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Collection;
import java.util.regex.Pattern;

/**
 * A key of a table: a primary or unique key or an index, over named columns. The names are kept as strings;
 * resolveReferences finds the columns of the table.
 */
public class DatabaseTableKey implements DatabaseTableKeyInfo {
  /** Splits a list of column names written with commas. */
  public static final Pattern COLUMN_SPLITTER_PATTERN = Pattern.compile("\\s*,\\s*");

  private final DatabaseTableLongInfo myTable;
  private String myName;
  private boolean myUnique;
  private String[] myColumnNames = ArrayUtil.EMPTY_STRING_ARRAY;
  private DatabaseColumnInfo[] myColumns = DatabaseColumnInfo.EMPTY_ARRAY;

  public DatabaseTableKey(DatabaseTableLongInfo table) {
    myTable = table;
  }

  /** A key over the columns, of the table of the first. */
  public DatabaseTableKey(String name, boolean unique, DatabaseColumnInfo[] columns) {
    myTable = columns.length == 0 ? null : columns[0].getTable();
    myName = DbUtil.intern(name);
    myUnique = unique;
    myColumns = columns;
    myColumnNames = new String[columns.length];
    for (int i = 0; i < columns.length; i++) myColumnNames[i] = columns[i].getName();
  }

  /** Whether the column name is one of the key's column names, ignoring case. */
  public static boolean containsColumn(String name, String[] columnNames) {
    for (String columnName : columnNames) {
      if (name == null ? columnName == null : name.equalsIgnoreCase(columnName)) return true;
    }
    return false;
  }

  /** The item at the index; null when the index is out of the array. */
  protected static <T> T itemAt(int index, T[] array) {
    return index >= 0 && index < array.length ? array[index] : null;
  }

  /** Writes the key as the node of the name: its table, name, uniqueness and columns. */
  public void serialize(HierarchicalStreamWriter serializer, String nodeName) {
    serializer.startNode(nodeName);
    serializer.addAttribute("table", StringUtil.notNullize(myTable == null ? null : myTable.getName()));
    serializer.addAttribute("schema", StringUtil.notNullize(myTable == null ? null : myTable.getSchema()));
    serializer.addAttribute("catalog", StringUtil.notNullize(myTable == null ? null : myTable.getCatalog()));
    serializer.addAttribute("name", StringUtil.notNullize(myName));
    serializer.addAttribute("unique", String.valueOf(myUnique));
    serializer.addAttribute("columns", StringUtil.join(myColumnNames, ","));
    serializeInner(serializer);
    serializer.endNode();
  }

  protected void serializeInner(HierarchicalStreamWriter serializer) {
  }

  public void deserialize(HierarchicalStreamReader xmlReader) {
    myName = DbUtil.intern(StringUtil.nullize(xmlReader.getAttribute("name")));
    myUnique = Boolean.parseBoolean(xmlReader.getAttribute("unique"));
    String columns = StringUtil.notNullize(xmlReader.getAttribute("columns"));
    myColumnNames = columns.isEmpty() ? ArrayUtil.EMPTY_STRING_ARRAY : COLUMN_SPLITTER_PATTERN.split(columns, 0);
    for (int i = 0; i < myColumnNames.length; i++) myColumnNames[i] = DbUtil.intern(myColumnNames[i]);
    deserializeInner(xmlReader);
  }

  protected void deserializeInner(HierarchicalStreamReader xmlReader) {
  }

  /** Finds the columns of the names among the table's columns; a name the table lacks gives null. */
  public void resolveReferences(Collection<DatabaseTableData> tables) {
    myColumns = new DatabaseColumnInfo[myColumnNames.length];
    for (int i = 0; i < myColumnNames.length; i++) {
      myColumns[i] = myTable == null ? null : DbUtil.findByName(myColumnNames[i], myTable.getColumns());
    }
  }

  @Override
  public DatabaseTableLongInfo getTable() {
    return myTable;
  }

  @Override
  public String getTableName() {
    return myTable == null ? null : myTable.getName();
  }

  @Override
  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = DbUtil.intern(name);
  }

  @Override
  public boolean isUnique() {
    return myUnique;
  }

  public void setUnique(boolean unique) {
    myUnique = unique;
  }

  @Override
  public String[] getColumnNames() {
    return myColumnNames;
  }

  /** Takes the names; the columns are found again by resolveReferences. */
  public void setColumnNames(String[] columnNames) {
    myColumnNames = columnNames;
    myColumns = DatabaseColumnInfo.EMPTY_ARRAY;
  }

  @Override
  public int getColumnCount() {
    return myColumnNames.length;
  }

  @Override
  public DatabaseColumnInfo getColumn(int index) {
    return itemAt(index, myColumns);
  }

  @Override
  public String toString() {
    return "Key::" + myName;
  }
}
