/*
 * Models a foreign key. On top of the key's own columns, it records the referenced table by name,
 * schema and catalog, the referenced column names, the update and delete rules, and deferrability.
 * The names are the persisted form. The referenced table and column objects come from a
 * constructor argument or are looked up later by resolveReferences against a collection of tables.
 * serializeInner and deserializeInner store the three enums by ordinal, so reordering RuleAction
 * or Deferrability constants changes what stored data means.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseForeignKeyInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseForeignKey extends DatabaseTableKey implements DatabaseForeignKeyInfo {
  private String myRefTableName;
  private String myRefTableSchema;
  private String myRefTableCatalog;
  /**
   * The column arrays start empty, so constructors that take no columns leave getRefColumnNames
   * and the resolved columns empty until they are set or resolved.
   */
  private String[] myRefColumnNames = ArrayUtil.EMPTY_STRING_ARRAY;
  private DatabaseTableLongInfo myRefTable;
  private DatabaseColumnInfo[] myRefColumns = DatabaseColumnInfo.EMPTY_ARRAY;
  /**
   * A new key starts with NO_ACTION rules and NOT_DEFERRABLE; deserializeInner overwrites all
   * three from the stored ordinals.
   */
  private RuleAction myDeleteRule = RuleAction.NO_ACTION;
  private RuleAction myUpdateRule = RuleAction.NO_ACTION;
  private Deferrability myDeferrability = Deferrability.NOT_DEFERRABLE;

  public DatabaseForeignKey(DatabaseTableLongInfo table) {
    super(table);
  }

  /**
   * When refTable is null, the referenced name, schema and catalog stay null.
   */
  public DatabaseForeignKey(DatabaseTableLongInfo table, @Nullable DatabaseTableLongInfo refTable) {
    super(table);
    myRefTable = refTable;
    if (myRefTable != null) {
      myRefTableName = myRefTable.getName();
      myRefTableSchema = myRefTable.getSchema();
      myRefTableCatalog = myRefTable.getCatalog();
    }
  }

  /**
   * Takes the referenced table from the first referenced column, so refColumns must not be empty.
   * The loop copies each column's name and asserts that every column belongs to that same table;
   * the asserts run only when assertions are enabled.
   */
  public DatabaseForeignKey(String name, boolean unique, DatabaseColumnInfo[] columns, DatabaseColumnInfo[] refColumns) {
    super(name, unique, columns);
    assert refColumns.length > 0;
    myRefColumns = refColumns;
    myRefTable = refColumns[0].getTable();
    myRefTableName = myRefTable.getName();
    myRefTableSchema = myRefTable.getSchema();
    myRefTableCatalog = myRefTable.getCatalog();

    myRefColumnNames = new String[refColumns.length];
    for (int i = 0, length = refColumns.length; i < length; i++) {
      myRefColumnNames[i] = refColumns[i].getName();
      assert myRefTable == refColumns[i].getTable();
    }
  }

  /**
   * Builds an unresolved key from names only; the referenced table and column objects stay unset
   * until resolveReferences runs.
   */
  public DatabaseForeignKey(@NotNull DatabaseTableLongInfo table, @NotNull String name, @NotNull String[] columnNames,
    @Nullable String refCatalog, @Nullable String refSchema, @NotNull String refTableName, @NotNull String[] refColumnNames)
  {
    super(table);
    setName(name);
    setColumnNames(columnNames);
    setRefCatalog(refCatalog);
    setRefSchema(refSchema);
    setRefTableName(refTableName);
    setRefColumnNames(refColumnNames);
  }

  @Override
  public void serializeInner(HierarchicalStreamWriter serializer) {
    // A null schema or catalog is written as an empty string. Column names are joined with commas,
    // so {"ID","CODE"} becomes "ID,CODE". A null rule or deferrability is left out.
    serializer.addAttribute("ref-table", myRefTableName);
    serializer.addAttribute("ref-schema", StringUtil.notNullize(myRefTableSchema));
    serializer.addAttribute("ref-catalog", StringUtil.notNullize(myRefTableCatalog));
    serializer.addAttribute("ref-columns", StringUtil.join(myRefColumnNames, ","));
    if (myUpdateRule != null) serializer.addAttribute("update-rule", Integer.toString(myUpdateRule.ordinal()));
    if (myDeleteRule != null) serializer.addAttribute("delete-rule", Integer.toString(myDeleteRule.ordinal()));
    if (myDeferrability != null) serializer.addAttribute("deferrability", Integer.toString(myDeferrability.ordinal()));
  }

  @Override
  public void deserializeInner(HierarchicalStreamReader xmlReader) {
    myRefTableName = DbUtil.intern(xmlReader.getAttribute("ref-table"));
    myRefTableSchema = DbUtil.intern(xmlReader.getAttribute("ref-schema"));
    myRefTableCatalog = DbUtil.intern(xmlReader.getAttribute("ref-catalog"));
    // Splits the stored list with COLUMN_SPLITTER_PATTERN; a limit of 0 drops trailing empty
    // pieces. Each name is then passed through DbUtil.intern.
    myRefColumnNames = COLUMN_SPLITTER_PATTERN.split(StringUtil.notNullize(xmlReader.getAttribute("ref-columns")), 0);
    for (int i = 0; i < myRefColumnNames.length; i++) {
      myRefColumnNames[i] = DbUtil.intern(myRefColumnNames[i]);
    }
    // A missing or unparseable value parses as -1 before itemAt maps it onto the enum's values by
    // ordinal.
    myUpdateRule = itemAt(StringUtil.parseInt(StringUtil.notNullize(xmlReader.getAttribute("update-rule")), -1), RuleAction.values());
    myDeleteRule = itemAt(StringUtil.parseInt(StringUtil.notNullize(xmlReader.getAttribute("delete-rule")), -1), RuleAction.values());
    myDeferrability = itemAt(StringUtil.parseInt(StringUtil.notNullize(xmlReader.getAttribute("deferrability")), -1), Deferrability.values());
  }

  public String getRefTableName() {
    return myRefTableName;
  }

  public void setRefTableName(String refName) {
    myRefTableName = refName;
  }

  public String getRefTableSchema() {
    return myRefTableSchema;
  }

  public void setRefSchema(String refSchema) {
    myRefTableSchema = refSchema;
  }

  public String getRefTableCatalog() {
    return myRefTableCatalog;
  }

  public void setRefCatalog(String refCatalog) {
    myRefTableCatalog = refCatalog;
  }

  public String[] getRefColumnNames() {
    return myRefColumnNames;
  }

  /**
   * Keeps the caller's array itself and leaves the resolved columns as they are; call
   * resolveReferences again for them to match the new names.
   */
  public void setRefColumnNames(String[] refColumns) {
    myRefColumnNames = refColumns;
  }

  /**
   * The parent resolves the key's own columns first. The referenced table is then found by name,
   * schema and catalog. If none matches, every referenced column slot is null; otherwise each name
   * is looked up among that table's columns.
   */
  @Override
  public void resolveReferences(Collection<DatabaseTableData> tables) {
    super.resolveReferences(tables);

    myRefTable = DbUtil.findElement(myRefTableName, myRefTableSchema, myRefTableCatalog, tables);
    // Sized by the name list, so getRefColumn(i) uses the same indexes as getRefColumnNames().
    myRefColumns = new DatabaseTableFieldData[myRefColumnNames.length];
    for (int i = 0; i < myRefColumnNames.length; i++) {
      myRefColumns[i] = myRefTable == null ? null : DbUtil.findByName(
        myRefColumnNames[i], myRefTable.getColumns());
    }
  }

  @Nullable
  public DatabaseTableLongInfo getRefTable() {
    return myRefTable;
  }

  /**
   * Before resolveReferences runs, keys built from names have an empty column array here.
   */
  @Nullable
  public DatabaseColumnInfo getRefColumn(int i) {
    return itemAt(i, myRefColumns);
  }

  public RuleAction getDeleteRule() {
    return myDeleteRule;
  }

  public RuleAction getUpdateRule() {
    return myUpdateRule;
  }

  public Deferrability getDeferrability() {
    return myDeferrability;
  }

  public void setUpdateRule(RuleAction rule) {
    myUpdateRule = rule;
  }

  public void setDeleteRule(RuleAction rule) {
    myDeleteRule = rule;
  }

  public void setDeferrability(Deferrability rule) {
    myDeferrability = rule;
  }
}
