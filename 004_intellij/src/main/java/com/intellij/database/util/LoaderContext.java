package com.intellij.database.util;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.DataSource;
import com.intellij.database.dataSource.DataSourceManager;
import com.intellij.database.model.info.DatabaseCatalogInfo;
import com.intellij.database.model.info.DatabaseSchemaInfo;
import com.intellij.database.psi.DbElement;
import com.intellij.openapi.project.Project;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a refresh of a data source loads, and the errors it meets. A context of its own loads nothing but the facts
 * of the database; loadAll loads every schema with its tables and routines.
 */
public class LoaderContext {
  private final DataSource myDataSource;
  private final ErrorHandler myErrorHandler = new ErrorHandler();
  private final Set<Object> mySelection = new LinkedHashSet<>();
  private boolean myAllSchemas;
  private boolean myAllEntities;
  private boolean myTables;
  private boolean myProcedures;
  private final Set<String> mySchemas = new LinkedHashSet<>();
  private Object myElementToFocus;
  private Project myProject;

  public LoaderContext(@NotNull DataSource dataSource) {
    myDataSource = dataSource;
  }

  /** Loads every schema of the data source, with its tables and routines. */
  @NotNull
  public static LoaderContext loadAll(@NotNull DataSource dataSource) {
    LoaderContext context = new LoaderContext(dataSource);
    context.myAllSchemas = true;
    context.myAllEntities = true;
    return context;
  }

  /**
   * The name a data source's schema pattern gives a schema by: "catalog.schema"; a missing part is "*", so that
   * getPattern(catalog, null) ("catalog.*") stands for the whole catalog and getPattern(null, schema) for the schema in
   * any, as the schemas page and DefaultsInstaller read them.
   */
  @NotNull
  public static String getPattern(@Nullable String catalog, @Nullable String schema) {
    return (catalog == null ? "*" : catalog) + "." + (schema == null ? "*" : schema);
  }

  @NotNull
  public DataSource getDataSource() {
    return myDataSource;
  }

  /** The family of the database behind the data source, by the product name it reported. */
  @NotNull
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.forDataSource(myDataSource);
  }

  @NotNull
  public ErrorHandler getErrorHandler() {
    return myErrorHandler;
  }

  /** The elements asked for one by one, besides the schemas. */
  @NotNull
  public Set<Object> getSelection() {
    return Collections.unmodifiableSet(mySelection);
  }

  /** Loads every schema of the data source. */
  @NotNull
  public LoaderContext includeAllSchemas() {
    myAllSchemas = true;
    return this;
  }

  /** Loads the tables and routines of the schemas it loads. */
  @NotNull
  public LoaderContext includeAllEntities() {
    myAllEntities = true;
    return this;
  }

  @NotNull
  public LoaderContext includeTables() {
    myTables = true;
    return this;
  }

  @NotNull
  public LoaderContext includeProcedures() {
    myProcedures = true;
    return this;
  }

  /** Loads the schema of the catalog (the whole catalog when schema is null). */
  @NotNull
  public LoaderContext includeSchema(@Nullable String catalog, @Nullable String schema) {
    mySchemas.add(getPattern(catalog, schema));
    return this;
  }

  /**
   * Loads the element: a catalog or schema as a whole (its tables and routines as the context says), a table or
   * routine by itself; nothing for null. A database element stands for what it shows (its delegate).
   */
  @NotNull
  public LoaderContext include(@Nullable Object element) {
    if (element instanceof DbElement) element = ((DbElement)element).getDelegate();
    if (element instanceof DatabaseSchemaInfo) {
      DatabaseSchemaInfo schema = (DatabaseSchemaInfo)element;
      includeSchema(schema.getCatalog(), schema.getName());
    }
    else if (element instanceof DatabaseCatalogInfo) {
      includeSchema(((DatabaseCatalogInfo)element).getName(), null);
    }
    else if (element != null) {
      mySelection.add(element);
    }
    return this;
  }

  /** The element the views select once the refresh is done. */
  @Nullable
  public Object getElementToFocus() {
    return myElementToFocus;
  }

  public void setElementToFocus(@Nullable Object element) {
    myElementToFocus = element;
  }

  /** Whether the schema of the catalog is loaded; load(null, null) asks whether every schema is. */
  public boolean load(@Nullable String catalog, @Nullable String schema) {
    if (myAllSchemas) return true;
    if (catalog == null && schema == null) return false;
    return mySchemas.contains(getPattern(catalog, schema)) || mySchemas.contains(getPattern(catalog, null)) ||
           mySchemas.contains(getPattern(null, schema));
  }

  /** Whether the element (a table, a routine) or every element of the class is loaded. */
  public boolean load(@Nullable Object element) {
    return element instanceof Class ? myAllEntities : mySelection.contains(element);
  }

  public boolean loadTables() {
    return myAllEntities || myTables;
  }

  public boolean loadProcedures() {
    return myAllEntities || myProcedures;
  }

  /** True when neither a schema nor an element is asked for. */
  public boolean loadNothing() {
    return !myAllSchemas && !myAllEntities && mySchemas.isEmpty() && mySelection.isEmpty();
  }

  /** The names routines are loaded by; null for all. */
  @Nullable
  public Pattern getProcedurePattern() {
    return null;
  }

  /** The project whose views show the data source; the refresh of the data source sets it. */
  @NotNull
  public LoaderContext forProject(@Nullable Project project) {
    myProject = project;
    return this;
  }

  /**
   * Tells the views of the project that the data source's state changed; a data source that is not the project's (a
   * settings page's copy being tested) concerns no view.
   */
  public void updateUi() {
    DataSourceManager manager = myProject == null ? null : DataSourceManager.getInstance(myProject);
    if (manager != null && manager.getDataSources().contains(myDataSource)) manager.updateDataSource(myDataSource);
  }
}
