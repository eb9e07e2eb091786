/*
 * Read-only view of a data source: its name and unique id, its template and database product, the
 * schemas, tables and routines of its model, and the case in which the product stores plain and
 * quoted names.
 */
package com.intellij.database.model.info;

import com.intellij.database.dataSource.DataSourceTemplate;
import com.intellij.database.util.CaseMode;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A data source: its identity, the product behind it and its model.
 */
public interface DataSourceInfo {
  String getName();

  String getUniqueId();

  @Nullable
  DataSourceTemplate getTemplate();

  @Nullable
  String getDatabaseProductName();

  @Nullable
  String getDatabaseProductVersion();

  @NotNull
  List<? extends DatabaseSchemaInfo> getSchemas();

  @NotNull
  List<? extends DatabaseTableLongInfo> getTables();

  @NotNull
  List<? extends DatabaseProcedureInfo> getProcedures();

  @NotNull
  ModelInfo getModel();

  @NotNull
  CaseMode getPlainIdentifierCase();

  @NotNull
  CaseMode getQuotedIdentifierCase();
}
