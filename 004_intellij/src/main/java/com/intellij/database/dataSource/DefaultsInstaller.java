/*
 * Works out which schemas of a LocalDataSource to load and which to treat as defaults, then writes
 * both back to the data source as joined pattern strings. Calls are chained on one instance.
 * loadSchemaNames reads catalog and catalog-plus-schema patterns from a live JDBC connection into
 * a sorted row list. setupDefaults copies those rows into the all-schemas set, rewrites
 * wildcard-catalog selections to real names and, when nothing is yet selected or default, seeds
 * both sets with per-family defaults. saveSchemas then prunes and stores them. The sets can be
 * passed in by the caller, who then sees them filled in place.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.util.LoaderContext;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.OrderedSet;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DefaultsInstaller {
  /**
   * On its own this pattern covers every schema, so isPresent treats any other entry as redundant
   * once it is selected.
   */
  public static final String NULL_SCHEMA = "*";

  /**
   * Produced by loadSchemaNames and consumed by setupDefaults; if setupDefaults runs first, the
   * all-schemas set ends up empty.
   */
  private final List<String> myRows;

  private final LocalDataSource myDataSource;
  private final Set<String> mySelectedSchemas;
  private final Set<String> myDefaultSchemas;
  private final OrderedSet<String> myAllSchemas;

  public DefaultsInstaller(@NotNull LocalDataSource dataSource) {
    this(dataSource,
         new OrderedSet<String>(CaseInsensitiveStringHashingStrategy.INSTANCE),
         ContainerUtil.<String>newTroveSet(CaseInsensitiveStringHashingStrategy.INSTANCE),
         ContainerUtil.<String>newTroveSet(CaseInsensitiveStringHashingStrategy.INSTANCE));
  }

  public DefaultsInstaller(
    @NotNull LocalDataSource dataSource,
    @NotNull OrderedSet<String> allSchemas,
    @NotNull Set<String> defaultSchemas,
    @NotNull Set<String> selectedSchemas
  ) {
    myRows = ContainerUtil.newArrayList();
    myDataSource = dataSource;
    myAllSchemas = allSchemas;
    myDefaultSchemas = defaultSchemas;
    mySelectedSchemas = selectedSchemas;
  }

  @NotNull
  public DefaultsInstaller loadSchemaNames(@NotNull Connection conn) throws SQLException {
    // Case-insensitive set, so patterns differing only in case collapse into one row.
    final Set<String> names = ContainerUtil.newTroveSet(CaseInsensitiveStringHashingStrategy.INSTANCE);

    DatabaseMetaData metaData = conn.getMetaData();

    myDataSource.refreshDatabaseInfo(metaData);

    for (DatabaseSchema schema : DatabaseSchemaLoader.getSchemasToLoad(conn, metaData, null, LoaderContext.loadAll(myDataSource))) {
      // Each schema contributes both its catalog-level pattern and its catalog-plus-schema
      // pattern.
      names.add(LoaderContext.getPattern(schema.getCatalog(), null));
      names.add(LoaderContext.getPattern(schema.getCatalog(), schema.getName()));
    }

    // The wildcard is added to names before the copy, so it is a row of its own and stays in the
    // all-schemas list when the selection is saved.
    names.add(NULL_SCHEMA);
    myRows.clear();
    myRows.addAll(names);
    // Sorting uses case-sensitive natural order, even though duplicates were removed ignoring
    // case.
    Collections.sort(myRows);
    return this;
  }

  @NotNull
  public DefaultsInstaller setupDefaults(@Nullable String catalog, @Nullable String user) {
    // Cleared first, so calling setupDefaults again replaces the list rather than appending to it.
    myAllSchemas.clear();
    myAllSchemas.addAll(myRows);

    // Must run before setupDefaultSchemas: any selection it rewrites keeps the selected set
    // non-empty, which suppresses the family defaults.
    fixMissingCatalogName();
    setupDefaultSchemas(catalog, user);

    return this;
  }

  @NotNull
  public DefaultsInstaller saveSchemas() {
    // The selected list may keep the "*" wildcard, while the default list drops it; nullize stores
    // null instead of an empty string.
    myDataSource.setSchemaPattern(StringUtil.nullize(DatabaseSchemaLoader.joinSchemaPattern(removeUnnecessaryOnes(getSelectedSchemas(), true))));
    myDataSource.setDefaultSchemas(StringUtil.nullize(DatabaseSchemaLoader.joinSchemaPattern(removeUnnecessaryOnes(getDefaultSchemas(), false))));
    return this;
  }

  public static boolean isPresent(@NotNull Collection<String> alreadySelected, @NotNull String catalogSchema) {
    // if there is all wildcard selected, or catalog/schema itself is already present
    if (alreadySelected.contains(catalogSchema) || alreadySelected.contains(NULL_SCHEMA)) {
      return true;
    }

    // Example: with "a.*" already selected, catalog becomes "a.", so "A.b" matches ignoring case
    // and counts as present.
    for (String present : alreadySelected) {
      // try find catalog ".*" pattern in already selected
      String catalog = present.endsWith(".*") ? present.substring(0, present.length() - 1) : null;
      if (catalog != null && StringUtil.startsWithIgnoreCase(catalogSchema, catalog)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Replaces a wildcard-catalog selection such as "*.hr" with the first all-schemas entry that
   * ends in that suffix, e.g. "db1.hr". Because the wildcard entry is removed on first use, a
   * later "db2.hr" is not added. Names with no dot, or with a dot at index 0, are skipped.
   */
  private void fixMissingCatalogName() {
    for (String schema : myAllSchemas) {
      int index = schema.indexOf('.');
      String catalog = index > 0 ? '*' + schema.substring(index) : null;

      if (catalog != null && getSelectedSchemas().remove(catalog)) {
        getSelectedSchemas().add(schema);
      }
    }
  }

  private void setupDefaultSchemas(@Nullable String catalog, @Nullable String user) {
    // Defaults are seeded only when both sets are empty, so any earlier choice is left untouched.
    if (mySelectedSchemas.isEmpty() && myDefaultSchemas.isEmpty()) {
      List<String> defaults = getDefaultSchemas(catalog, user);
      for (String def : defaults) {
        int idx = myAllSchemas.indexOf(def);
        if (idx != -1) {
          // The spelling stored in the all-schemas set is added rather than the default pattern
          // itself; defaults not found there are skipped.
          String item = myAllSchemas.get(idx);
          getSelectedSchemas().add(item);
          getDefaultSchemas().add(item);
        }
      }
    }
  }

  @NotNull
  private List<String> removeUnnecessaryOnes(@NotNull Set<String> items, boolean wildcardAllowed) {
    // Works on a copy, so the caller's set is not modified.
    List<String> selected = ContainerUtil.newArrayList(items);

    if (!wildcardAllowed) {
      selected.remove(NULL_SCHEMA);
    }

    // An empty all-schemas set means no filtering, e.g. when loadSchemaNames was never called.
    if (!myAllSchemas.isEmpty()) {
      selected.retainAll(myAllSchemas);
    }

    // Sorting places a wildcard such as "a.*" before "a.b", because '*' sorts before letters and
    // digits, so the loop below only needs to look backwards.
    Collections.sort(selected);

    for (int i = 1, len = selected.size(); i < len; i++) {
      // a.*, a.b
      String item = selected.get(i);

      // Example: ["a.*", "a.b", "c.d"] drops "a.b" and returns ["a.*", "c.d"]. Decrementing i and
      // len after a removal re-checks the element that shifted into the same index.
      if (isPresent(selected.subList(0, i), item)) {
        selected.remove(i);
        len--;
        i--;
      }
    }

    return selected;
  }

  @NotNull
  private List<String> getDefaultSchemas(@Nullable String catalog, @Nullable String user) {
    // Families not listed below get an empty list, so nothing is seeded for them.
    DatabaseFamilyId family = DatabaseFamilyId.forDataSource(myDataSource);
    List<String> result = ContainerUtil.newArrayList();

    if (family.isOracle()) {
      result.add(LoaderContext.getPattern(catalog, user));
      result.add(LoaderContext.getPattern(catalog, "sys"));
      result.add(LoaderContext.getPattern(catalog, "system"));
    }
    else if (family.isDb2()) {
      result.add(LoaderContext.getPattern(catalog, user));
    }
    else if (family.isDerby()) {
      result.add(LoaderContext.getPattern(catalog, user));
      result.add(LoaderContext.getPattern(catalog, "app"));
    }
    else if (family.isTransactSql() || family.isMysql()) {
      // For these families only the catalog-level pattern is a default, with no schema part.
      result.add(LoaderContext.getPattern(catalog, null));
    }
    else if (family.isPostgresql()) {
      result.add(LoaderContext.getPattern(catalog, "public"));
      result.add(LoaderContext.getPattern(catalog, "pg_catalog"));
      result.add(LoaderContext.getPattern(catalog, user));
    }
    else if (family.isHsqldb() || family.isH2()) {
      result.add(LoaderContext.getPattern(catalog, "public"));
    }

    return result;
  }

  @NotNull
  public Set<String> getSelectedSchemas() {
    return mySelectedSchemas;
  }

  @NotNull
  public Set<String> getDefaultSchemas() {
    return myDefaultSchemas;
  }

  @NotNull
  public OrderedSet<String> getAllSchemas() {
    return myAllSchemas;
  }
}
