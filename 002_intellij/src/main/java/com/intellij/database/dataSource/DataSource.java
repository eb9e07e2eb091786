package com.intellij.database.dataSource;

import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.model.info.DatabaseCatalogInfo;
import com.intellij.database.model.info.DatabaseElementInfo;
import com.intellij.database.model.info.DatabaseNamedElementInfo;
import com.intellij.database.model.info.ModelInfo;
import com.intellij.openapi.project.Project;
import com.intellij.util.Processor;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A data source of a project.
 */
public interface DataSource extends DataSourceInfo {
  /** The state of a data source whose schema was never loaded. */
  State EMPTY_STATE = new State(Collections.<DatabaseTableData>emptyList(), Collections.<DatabaseProcedure>emptyList(),
                                Collections.<DatabaseSchema>emptyList());

  /** What a save writes of a data source: its settings, the settings kept on this machine only, or its loaded schema. */
  enum SaveMode {
    CONFIG, LOCAL_CONFIG, SCHEMA;

    /** Whether the mode writes the settings a new data source is made from. */
    public boolean includeConfig() {
      return this == CONFIG;
    }
  }

  void setName(String name);

  /** True for a data source of the IDE, which every project sees; false for one of a project. */
  boolean isGlobal();

  void setGlobal(boolean global);

  /** Readies the data source once it is read or added. */
  void init();

  /** Writes the data source as one data-source element, with what the mode keeps. */
  void serialize(@Nullable Project project, @NotNull HierarchicalStreamWriter writer, @NotNull SaveMode mode);

  /** Reads what serialize wrote in the mode; the reader stands at the data-source element. */
  void deserialize(@Nullable Project project, @NotNull HierarchicalStreamReader reader, @NotNull SaveMode mode);

  /** True when the user marked the data source read-only: nothing is written through it. */
  boolean isReadOnly();

  /** Takes the model a refresh loaded as the data source's own. */
  void updateState(@NotNull ModelInfo state);

  /** Whether a table or routine that a refresh found is kept in the data source's state. */
  boolean shouldIncludeElement(@NotNull DatabaseElementInfo element);

  /** The name as SQL of the database must write it: quoted when it is no plain identifier of that database. */
  String quoteIdentifierIfNeeded(@Nullable String name);

  /** Writes the attribute unless the value is null, or empty and not kept when empty. */
  static void serializeAttribute(@NotNull HierarchicalStreamWriter serializer, @NotNull String name, @Nullable String value,
                                 boolean keepEmpty) {
    if (value != null && (keepEmpty || !value.isEmpty())) serializer.addAttribute(name, value);
  }

  /** The attribute written by serializeAttribute; null when it was not written. */
  @Nullable
  static String deserializeAttribute(@NotNull HierarchicalStreamReader reader, @NotNull String name) {
    return reader.getAttribute(name);
  }

  /**
   * The schema of a data source as the JDBC metadata gives it: its schemas, tables and routines, each list sorted
   * (the loader looks elements up by binary search).
   */
  class State implements ModelInfo {
    public final List<DatabaseTableData> tables;
    public final List<DatabaseProcedure> procedures;
    public final List<DatabaseSchema> schemas;

    public State(@NotNull Collection<DatabaseTableData> tables, @NotNull Collection<DatabaseProcedure> procedures,
                 @NotNull Collection<DatabaseSchema> schemas) {
      this.tables = Collections.unmodifiableList(new ArrayList<>(tables));
      this.procedures = Collections.unmodifiableList(new ArrayList<>(procedures));
      this.schemas = Collections.unmodifiableList(new ArrayList<>(schemas));
    }

    /** A catalog for each catalog name the schemas have. */
    @NotNull
    @Override
    public List<? extends DatabaseCatalogInfo> getDatabases() {
      Set<String> names = new LinkedHashSet<>();
      for (DatabaseSchema schema : schemas) {
        if (schema.getCatalog() != null) names.add(schema.getCatalog());
      }
      List<DatabaseCatalogInfo> result = new ArrayList<>();
      for (String name : names) result.add(() -> name);
      return result;
    }

    @Nullable
    @Override
    public DatabaseCatalogInfo getCurrentDatabase() {
      return null;
    }

    @NotNull
    @Override
    public List<DatabaseSchema> getSchemas() {
      return schemas;
    }

    @NotNull
    @Override
    public List<DatabaseTableData> getTables() {
      return tables;
    }

    @NotNull
    @Override
    public List<DatabaseProcedure> getProcedures() {
      return procedures;
    }

    @Override
    public boolean traversable() {
      return false;
    }

    @Override
    public void traverse(@NotNull Processor<DatabaseNamedElementInfo> consumer) {
    }

    /** The tables and routines, each in the element its class writes. */
    @Override
    public void serialize(@NotNull HierarchicalStreamWriter serializer) {
      for (DatabaseTableData table : tables) table.serialize(serializer);
      for (DatabaseProcedure procedure : procedures) procedure.serialize(serializer);
    }

    @NotNull
    @Override
    public String serializerName() {
      return "jdbc";
    }
  }
}
