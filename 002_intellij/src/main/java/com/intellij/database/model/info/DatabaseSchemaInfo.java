package com.intellij.database.model.info;

import org.jetbrains.annotations.Nullable;

/**
 * A schema and the catalog that holds it.
 */
public interface DatabaseSchemaInfo extends DatabaseNamedElementInfo {
  @Nullable
  String getCatalog();
}
