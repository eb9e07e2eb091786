package com.intellij.database.util;

import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseElementInfo;
import com.intellij.database.model.info.DatabaseNamedElementInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.psi.DbElementInfo;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers of the database model.
 */
public final class DbUtil {
  private DbUtil() {
  }

  /** The one shared instance of the string, so equal names of many elements take memory once. */
  @Contract("null -> null; !null -> !null")
  public static String intern(@Nullable String s) {
    return s == null ? null : s.intern();
  }

  /** The names joined with dots, the empty and missing ones left out. */
  @NotNull
  public static String getQualifiedName(@Nullable String catalog, @Nullable String schema, @Nullable String name) {
    StringBuilder sb = new StringBuilder();
    for (String part : new String[]{catalog, schema, name}) {
      if (StringUtil.isEmpty(part)) continue;
      if (sb.length() > 0) sb.append('.');
      sb.append(part);
    }
    return sb.toString();
  }

  /**
   * The names of the element and the elements it lies in below the data source (the element without a parent), from
   * the outermost down, joined with dots; empty names are left out.
   */
  @NotNull
  public static String getQualifiedName(@NotNull DbElementInfo element) {
    List<String> names = new ArrayList<>();
    for (DbElementInfo e = element; e != null && e.getDbParent() != null; e = e.getDbParent()) {
      if (StringUtil.isNotEmpty(e.getName())) names.add(0, e.getName());
    }
    return StringUtil.join(names, ".");
  }

  /**
   * The element of the name in the schema and catalog, or where they are not given, in any; names are compared
   * without regard to case when no element matches exactly.
   */
  @Nullable
  public static <T extends DatabaseElementInfo> T findElement(@Nullable String name, @Nullable String schema, @Nullable String catalog,
                                                              @NotNull Collection<T> elements) {
    T caseInsensitive = null;
    for (T element : elements) {
      if (!matches(schema, element.getSchema()) || !matches(catalog, element.getCatalog())) continue;
      if (Comparing.equal(name, element.getName())) return element;
      if (caseInsensitive == null && Comparing.equal(name, element.getName(), false)) caseInsensitive = element;
    }
    return caseInsensitive;
  }

  private static boolean matches(@Nullable String wanted, @Nullable String actual) {
    return StringUtil.isEmpty(wanted) || Comparing.equal(wanted, actual, false);
  }

  /** The table of the data source with the name, in the schema and catalog when given. */
  @Nullable
  public static DatabaseTableLongInfo findTable(@Nullable DataSourceInfo dataSource, @Nullable String name, @Nullable String schema,
                                                @Nullable String catalog) {
    return dataSource == null ? null : findElement(name, schema, catalog, new ArrayList<DatabaseTableLongInfo>(dataSource.getTables()));
  }

  /** The column of the table with the name; without regard to case when none matches exactly. */
  @Nullable
  public static DatabaseColumnInfo findColumn(@NotNull DatabaseTableLongInfo table, @Nullable String name) {
    DatabaseColumnInfo caseInsensitive = null;
    for (DatabaseColumnInfo column : table.getColumns()) {
      if (Comparing.equal(name, column.getName())) return column;
      if (caseInsensitive == null && Comparing.equal(name, column.getName(), false)) caseInsensitive = column;
    }
    return caseInsensitive;
  }

  /** The element of the name; without regard to case when none matches exactly. */
  @Nullable
  public static <T extends DatabaseNamedElementInfo> T findByName(@Nullable String name, @NotNull Collection<? extends T> elements) {
    T caseInsensitive = null;
    for (T element : elements) {
      if (Comparing.equal(name, element.getName())) return element;
      if (caseInsensitive == null && Comparing.equal(name, element.getName(), false)) caseInsensitive = element;
    }
    return caseInsensitive;
  }

  /** The catalog, schema and name of the element joined with dots, the empty ones left out. */
  @NotNull
  public static String getElementQualifiedName(@NotNull DatabaseElementInfo element) {
    return getQualifiedName(element.getCatalog(), element.getSchema(), element.getName());
  }

  /** As intern(s), with the default given for a null string. */
  public static String intern(@Nullable String s, @Nullable String defaultValue) {
    return s == null ? defaultValue : s.intern();
  }
}
