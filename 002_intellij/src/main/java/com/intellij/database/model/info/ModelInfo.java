package com.intellij.database.model.info;

import com.intellij.util.Processor;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The model of one data source: catalogs, schemas, tables and routines, saved and loaded through a named
 * serializer.
 */
public interface ModelInfo {
  @NotNull
  List<? extends DatabaseCatalogInfo> getDatabases();

  @Nullable
  DatabaseCatalogInfo getCurrentDatabase();

  @NotNull
  List<? extends DatabaseSchemaInfo> getSchemas();

  @NotNull
  List<? extends DatabaseTableLongInfo> getTables();

  @NotNull
  List<? extends DatabaseProcedureInfo> getProcedures();

  /** True when traverse visits every element, each parent before its children. */
  boolean traversable();

  void traverse(@NotNull Processor<DatabaseNamedElementInfo> consumer);

  void serialize(@NotNull HierarchicalStreamWriter serializer);

  /** The name of the importer that reads what serialize writes. */
  @NotNull
  String serializerName();

  /** Reads a model written by serialize. */
  interface ModelImporter {
    @NotNull
    ModelInfo importModel(@NotNull HierarchicalStreamReader reader);
  }
}
