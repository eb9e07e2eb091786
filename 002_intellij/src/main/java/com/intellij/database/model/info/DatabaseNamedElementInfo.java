package com.intellij.database.model.info;

import org.jetbrains.annotations.Nullable;

/**
 * Any named element of a database model: a catalog, schema, table, column, key, routine...
 */
public interface DatabaseNamedElementInfo {
  @Nullable
  String getName();
}
