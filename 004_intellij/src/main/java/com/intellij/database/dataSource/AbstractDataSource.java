package com.intellij.database.dataSource;

import com.intellij.database.model.info.DatabaseElementInfo;
import com.intellij.database.model.info.DatabaseProcedureInfo;
import com.intellij.database.model.info.DatabaseSchemaInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.model.info.ModelInfo;
import com.intellij.database.util.CaseMode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What every data source has: its name and id, the schemas and tables a refresh loads (patterns), and the model the
 * last refresh loaded.
 */
public abstract class AbstractDataSource implements DataSource {
  private String myName = "";
  private String myUniqueId = UUID.randomUUID().toString();
  private String mySchemaPattern;
  private String myTablePattern;
  private volatile ModelInfo myModel = EMPTY_STATE;
  private boolean myGlobal;

  @Override
  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  @Override
  public String getUniqueId() {
    return myUniqueId;
  }

  /** The schemas a refresh loads: "catalog.schema" names (LoaderContext.getPattern), "*" for all; null for all. */
  @Nullable
  public String getSchemaPattern() {
    return mySchemaPattern;
  }

  public void setSchemaPattern(@Nullable String schemaPattern) {
    mySchemaPattern = schemaPattern;
  }

  /** The regular expression the names of the tables a refresh loads match, ignoring case; null for all. */
  @Nullable
  public String getTablePattern() {
    return myTablePattern;
  }

  public void setTablePattern(@Nullable String tablePattern) {
    myTablePattern = tablePattern;
  }

  @Override
  public boolean isGlobal() {
    return myGlobal;
  }

  @Override
  public void setGlobal(boolean global) {
    myGlobal = global;
  }

  @Override
  public void init() {
  }

  /** The kind of data source a stored one is made again as (the storage's "source" attribute). */
  @NotNull
  protected abstract String getSourceName();

  /**
   * One data-source element: its name and id, then what the kind writes in the mode; in SCHEMA mode the tables and
   * routines the last refresh loaded through the JDBC metadata.
   */
  @Override
  public void serialize(@Nullable Project project, @NotNull HierarchicalStreamWriter writer, @NotNull SaveMode mode) {
    writer.startNode("data-source");
    writer.addAttribute("source", getSourceName());
    writer.addAttribute("name", StringUtil.notNullize(myName));
    writer.addAttribute("uuid", myUniqueId);
    if (mode == SaveMode.CONFIG) {
      writeValue(writer, "schema-pattern", mySchemaPattern);
      writeValue(writer, "table-pattern", myTablePattern);
    }
    if (mode == SaveMode.SCHEMA && myModel instanceof State) {
      ((State)myModel).serialize(writer);
    }
    serializeBody(project, writer, mode);
    writer.endNode();
  }

  @Override
  public void deserialize(@Nullable Project project, @NotNull HierarchicalStreamReader reader, @NotNull SaveMode mode) {
    if (mode == SaveMode.CONFIG) {
      myName = StringUtil.notNullize(reader.getAttribute("name"));
      String uuid = reader.getAttribute("uuid");
      if (uuid != null) myUniqueId = uuid;
    }
    List<DatabaseTableData> tables = new ArrayList<>();
    List<DatabaseProcedure> procedures = new ArrayList<>();
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      String node = reader.getNodeName();
      if (mode == SaveMode.SCHEMA && DatabaseTableData.ELEMENT_NAME.equals(node)) {
        DatabaseTableData table = new DatabaseTableData(this);
        table.deserialize(reader);
        tables.add(table);
      }
      else if (mode == SaveMode.SCHEMA && DatabaseProcedure.ELEMENT_NAME.equals(node)) {
        DatabaseProcedure procedure = new DatabaseProcedure(this);
        procedure.deserialize(reader);
        procedures.add(procedure);
      }
      else if (mode == SaveMode.CONFIG && "schema-pattern".equals(node)) {
        mySchemaPattern = StringUtil.nullize(reader.getValue());
      }
      else if (mode == SaveMode.CONFIG && "table-pattern".equals(node)) {
        myTablePattern = StringUtil.nullize(reader.getValue());
      }
      else {
        deserializeChild(project, reader, mode);
      }
      reader.moveUp();
    }
    if (mode == SaveMode.SCHEMA) {
      for (DatabaseTableData table : tables) table.resolveReferences(tables);
      Set<DatabaseSchema> schemas = new LinkedHashSet<>();
      for (DatabaseTableData table : tables) schemas.add(new DatabaseSchema(table.getCatalog(), table.getSchema()));
      for (DatabaseProcedure procedure : procedures) schemas.add(new DatabaseSchema(procedure.getCatalog(), procedure.getSchema()));
      updateState(new State(tables, procedures, schemas));
    }
  }

  /** Writes the children the kind keeps in the mode. */
  protected abstract void serializeBody(@Nullable Project project, @NotNull HierarchicalStreamWriter writer, @NotNull SaveMode mode);

  /** Reads one child that serializeBody wrote; the reader stands at it. */
  protected abstract void deserializeChild(@Nullable Project project, @NotNull HierarchicalStreamReader reader, @NotNull SaveMode mode);

  /** A child element holding the value; nothing when the value is null. */
  protected static void writeValue(@NotNull HierarchicalStreamWriter writer, @NotNull String name, @Nullable String value) {
    if (value == null) return;
    writer.startNode(name);
    writer.setValue(value);
    writer.endNode();
  }

  /** A new id, as a copy that is another data source gets. */
  protected void newUniqueId() {
    myUniqueId = UUID.randomUUID().toString();
  }

  /** Takes the name, id, patterns and model of the other data source. */
  protected void copyFrom(@NotNull AbstractDataSource other) {
    myName = other.myName;
    myUniqueId = other.myUniqueId;
    mySchemaPattern = other.mySchemaPattern;
    myTablePattern = other.myTablePattern;
    myModel = other.myModel;
    myGlobal = other.myGlobal;
  }

  @NotNull
  @Override
  public ModelInfo getModel() {
    return myModel;
  }

  @Override
  public void updateState(@NotNull ModelInfo state) {
    myModel = state;
  }

  /** Every element a refresh finds is kept; the patterns have chosen them already. */
  @Override
  public boolean shouldIncludeElement(@NotNull DatabaseElementInfo element) {
    return true;
  }

  @NotNull
  @Override
  public List<? extends DatabaseSchemaInfo> getSchemas() {
    return myModel.getSchemas();
  }

  @NotNull
  @Override
  public List<? extends DatabaseTableLongInfo> getTables() {
    return myModel.getTables();
  }

  @NotNull
  @Override
  public List<? extends DatabaseProcedureInfo> getProcedures() {
    return myModel.getProcedures();
  }

  /** The name in double quotes unless it is a plain word that the database keeps as written. */
  @Override
  public String quoteIdentifierIfNeeded(@Nullable String name) {
    if (name == null || isPlainWord(name) && getPlainIdentifierCase().apply(name).equals(name)) return name;
    return "\"" + name.replace("\"", "\"\"") + "\"";
  }

  private static boolean isPlainWord(@NotNull String name) {
    if (name.isEmpty() || !(Character.isLetter(name.charAt(0)) || name.charAt(0) == '_')) return false;
    for (int i = 1; i < name.length(); i++) {
      char c = name.charAt(i);
      if (!(Character.isLetterOrDigit(c) || c == '_' || c == '$')) return false;
    }
    return true;
  }

  @NotNull
  @Override
  public CaseMode getPlainIdentifierCase() {
    return CaseMode.MIXED;
  }

  @NotNull
  @Override
  public CaseMode getQuotedIdentifierCase() {
    return CaseMode.EXACT;
  }

  @Override
  public String toString() {
    return getName();
  }
}
