/*
 * Describes a database table by its name, schema, catalog, type and remarks, and holds its
 * structure: columns, primary key, foreign keys, exported keys, indices, and the names of version
 * and auto-increment columns. The structure sits in a State object behind a volatile field.
 * deserialize builds a fresh State and installs it through updateState, which removes duplicate
 * names and replaces the lists with trimmed copies. serialize writes a "table" element in the
 * layout deserialize reads. resolveReferences passes the set of loaded tables to the primary key,
 * foreign keys and indices.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.TableType;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.model.info.DatabaseTriggerInfo;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xmlb.annotations.Transient;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class DatabaseTableData implements DatabaseTableLongInfo {
  @NonNls
  static final String ELEMENT_NAME = "table";

  private String myName;
  private String mySchema;
  private String myCatalog;
  private String myType;
  private String myRemarks;

  private final DataSourceInfo myDataSource;
  /**
   * Methods that touch several parts of the structure read this field once into a local, so a
   * concurrent swap does not mix two states.
   */
  private volatile State myState = new State();

  public DatabaseTableData(DataSourceInfo dataSource) {
    myDataSource = dataSource;
  }

  public DatabaseTableData(String name, String schema, String catalog, String type, final DataSourceInfo dataSource) {
    myName = DbUtil.intern(name);
    mySchema = DbUtil.intern(schema);
    myCatalog = DbUtil.intern(catalog);
    myType = DbUtil.intern(type);
    myDataSource = dataSource;
  }

  public void serialize(HierarchicalStreamWriter serializer) {
    serializer.startNode(ELEMENT_NAME);
    serializer.addAttribute("name", StringUtil.notNullize(getName()));
    serializer.addAttribute("schema", StringUtil.notNullize(getSchema()));
    serializer.addAttribute("catalog", StringUtil.notNullize(getCatalog()));
    serializer.addAttribute("type", StringUtil.notNullize(getType()));
    DataSource.serializeAttribute(serializer, "remarks", myRemarks, false);
    State state = myState;
    for (DatabaseTableFieldData column : state.columns) {
      serializer.startNode("column");
      column.serialize(serializer);
      // Version and auto-increment flags are matched by column name and written onto the column
      // element after the column has written its own content.
      if (state.versionColumns.contains(column.getName())) {
        serializer.addAttribute("version", "true");
      }
      if (state.autoIncrement.contains(column.getName())) {
        serializer.addAttribute("autoIncrement", "true");
      }
      serializer.endNode();
    }
    if (state.primaryKey != null) {
      state.primaryKey.serialize(serializer, "primary-key");
    }
    for (DatabaseForeignKey key : state.foreignKeys) {
      key.serialize(serializer, "foreign-key");
    }
    for (DatabaseTableKey key : state.exportedKeys) {
      key.serialize(serializer, "exported-key");
    }
    for (DatabaseTableKey key : state.indices) {
      key.serialize(serializer, "index");
    }
    serializer.endNode();
  }

  void deserialize(HierarchicalStreamReader xmlReader) {
    if (!ELEMENT_NAME.equals(xmlReader.getNodeName())) {
      return;
    }
    myName = DbUtil.intern(xmlReader.getAttribute("name"));
    mySchema = DbUtil.intern(xmlReader.getAttribute("schema"));
    myCatalog = DbUtil.intern(xmlReader.getAttribute("catalog"));
    myType = DbUtil.intern(xmlReader.getAttribute("type"));
    myRemarks = DataSource.deserializeAttribute(xmlReader, "remarks");
    // Everything read goes into a new State and is installed only at the end, so readers never see
    // a half-read table.
    State state = new State();
    while (xmlReader.hasMoreChildren()) {
      xmlReader.moveDown();
      String nodeName = xmlReader.getNodeName();
      if ("column".equals(nodeName)) {
        DatabaseTableFieldData column = new DatabaseTableFieldData(this);
        column.deserialize(xmlReader);
        // A missing attribute parses as false, so only columns marked "true" are recorded.
        if (Boolean.parseBoolean(xmlReader.getAttribute("version"))) {
          state.versionColumns.add(column.getName());
        }
        if (Boolean.parseBoolean(xmlReader.getAttribute("autoIncrement"))) {
          state.autoIncrement.add(column.getName());
        }
        state.columns.add(column);
      }
      else if ("primary-key".equals(nodeName)) {
        // If several primary-key elements appear, the last one read is kept.
        state.primaryKey = new DatabaseTableKey(this);
        state.primaryKey.deserialize(xmlReader);
      }
      else if ("foreign-key".equals(nodeName)) {
        DatabaseForeignKey key = new DatabaseForeignKey(this);
        key.deserialize(xmlReader);
        state.foreignKeys.add(key);
      }
      else if ("exported-key".equals(nodeName)) {
        // An exported key belongs to another table, so a separate DatabaseTableData of type TABLE
        // is built from the element's table, schema and catalog attributes, sharing this data
        // source.
        DatabaseTableData table = new DatabaseTableData(DbUtil.intern(xmlReader.getAttribute("table")),
                                                        DbUtil.intern(xmlReader.getAttribute("schema"), mySchema),
                                                        DbUtil.intern(xmlReader.getAttribute("catalog"), myCatalog),
                                                        "TABLE",
                                                        myDataSource);
        // keys pointing to a table without a name are skipped
        if (StringUtil.isNotEmpty(table.getName())) {
          DatabaseTableKey key = new DatabaseTableKey(table);
          key.deserialize(xmlReader);
          state.exportedKeys.add(key);
        }
      }
      else if ("index".equals(nodeName)) {
        DatabaseTableKey key = new DatabaseTableKey(this);
        key.deserialize(xmlReader);
        state.indices.add(key);
      }
      // Runs for every child, so unknown child elements are skipped.
      xmlReader.moveUp();
    }
    updateState(state);
  }

  /**
   * Only the primary key, foreign keys and indices are resolved here; exported keys are not passed
   * the table collection.
   */
  void resolveReferences(Collection<DatabaseTableData> tables) {
    State state = myState;
    if (state.primaryKey != null) {
      state.primaryKey.resolveReferences(tables);
    }
    for (DatabaseForeignKey key : state.foreignKeys) {
      key.resolveReferences(tables);
    }
    for (DatabaseTableKey index : state.indices) {
      index.resolveReferences(tables);
    }
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public String getSchema() {
    return mySchema;
  }

  @Override
  public String getCatalog() {
    return myCatalog;
  }

  public String getType() {
    return myType;
  }

  @Transient
  public void setType(String type) {
    myType = type;
  }

  public DataSourceInfo getDataSource() {
    return myDataSource;
  }

  @Override
  @NotNull
  public List<DatabaseTableFieldData> getColumns() {
    return myState.columns;
  }

  @Override
  public DatabaseTableKey getPrimaryKey() {
    return myState.primaryKey;
  }

  @Override
  @NotNull
  public List<DatabaseForeignKey> getForeignKeys() {
    return myState.foreignKeys;
  }

  @Override
  @NotNull
  public List<DatabaseTableKey> getExportedKeys() {
    return myState.exportedKeys;
  }

  @Override
  @NotNull
  public List<DatabaseTableKey> getIndices() {
    return myState.indices;
  }

  @Override
  @NotNull
  public List<? extends DatabaseTriggerInfo> getTriggers() {
    // No triggers are ever held, so this is always empty.
    return ContainerUtil.emptyList();
  }

  Collection<String> getVersionColumns() {
    return myState.versionColumns;
  }

  Collection<String> getAutoIncrement() {
    return myState.autoIncrement;
  }

  public String getRemarks() {
    return myRemarks;
  }

  public void setRemarks(String remarks) {
    myRemarks = DbUtil.intern(remarks);
  }

  @NonNls
  public String toString() {
    return "Table::" + myName;
  }

  /**
   * seal removes duplicates from the given State's name lists in place and then installs a trimmed
   * copy, not the object that was passed in.
   */
  void updateState(@NotNull State state) {
    myState = state.seal();
  }

  @NotNull
  public TableType getTableType() {
    // When findByName finds no match for the stored type name, the table is treated as TABLE.
    TableType type = TableType.findByName(getType());
    return type == null ? TableType.TABLE : type;
  }

  /**
   * Type, remarks and structure are ignored; hashCode hashes the same four fields, so the two stay
   * consistent.
   */
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final DatabaseTableData data = (DatabaseTableData)o;

    if (myCatalog != null ? !myCatalog.equals(data.myCatalog) : data.myCatalog != null) return false;
    if (myDataSource != null ? !myDataSource.equals(data.myDataSource) : data.myDataSource != null) return false;
    if (myName != null ? !myName.equals(data.myName) : data.myName != null) return false;
    if (mySchema != null ? !mySchema.equals(data.mySchema) : data.mySchema != null) return false;

    return true;
  }

  public int hashCode() {
    int result = myName != null ? myName.hashCode() : 0;
    result = 31 * result + (mySchema != null ? mySchema.hashCode() : 0);
    result = 31 * result + (myCatalog != null ? myCatalog.hashCode() : 0);
    result = 31 * result + (myDataSource != null ? myDataSource.hashCode() : 0);
    return result;
  }

  public void setPrimaryKey(DatabaseTableKey primaryKey) {
    // Writes into the State object that is current now rather than installing a new one.
    myState.primaryKey = primaryKey;
  }

  static class State {

    DatabaseTableKey primaryKey;
    final List<DatabaseTableFieldData> columns;
    final List<DatabaseForeignKey> foreignKeys;
    final List<DatabaseTableKey> exportedKeys;
    final List<DatabaseTableKey> indices;
    final List<String> versionColumns;
    final List<String> autoIncrement;

    public State() {
      columns = ContainerUtil.newArrayList();
      foreignKeys = ContainerUtil.newArrayList();
      exportedKeys = ContainerUtil.newArrayList();
      indices = ContainerUtil.newArrayList();
      versionColumns = ContainerUtil.newArrayList();
      autoIncrement = ContainerUtil.newArrayList();
    }

    public State(State s) {
      primaryKey = s.primaryKey;
      columns = trim(s.columns, false);
      foreignKeys = trim(s.foreignKeys, false);
      // Exported keys are the only list kept mutable when empty; other empty lists become the
      // shared immutable empty list.
      exportedKeys = trim(s.exportedKeys, true);
      indices = trim(s.indices, false);
      versionColumns = trim(s.versionColumns, false);
      autoIncrement = trim(s.autoIncrement, false);
    }

    State seal() {
      ContainerUtil.removeDuplicates(versionColumns);
      ContainerUtil.removeDuplicates(autoIncrement);
      return new State(this);
    }

    /**
     * Empty lists become a new SmartList or the shared empty list. One element becomes a new
     * SmartList, so [a] becomes SmartList[a], while two or more become a clone, so [a, b, c] is
     * copied. The clone path requires the list to be an ArrayList.
     */
    private static <T> List<T> trim(final List<T> list, boolean mutable) {
      if (list.isEmpty()) {
        return mutable ? new SmartList<T>() : Collections.<T>emptyList();
      }
      return list.size() <= 1 ? new SmartList<T>(list.get(0)) : (List<T>)((ArrayList<T>)list).clone();
    }

  }

}
