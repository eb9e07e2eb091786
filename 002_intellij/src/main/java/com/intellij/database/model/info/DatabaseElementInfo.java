package com.intellij.database.model.info;

import org.jetbrains.annotations.Nullable;

/**
 * An element placed in a catalog and a schema, either of which may be unknown.
 */
public interface DatabaseElementInfo extends DatabaseNamedElementInfo {
  @Nullable
  String getCatalog();

  @Nullable
  String getSchema();
}
