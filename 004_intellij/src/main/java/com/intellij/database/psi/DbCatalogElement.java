/*
 * Declares the catalog element, which adds to the group element a list of the schema elements
 * under it.
 */
package com.intellij.database.psi;

import com.intellij.database.model.info.DatabaseCatalogInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A catalog of a data source.
 */
public interface DbCatalogElement extends DbGroupElement, DatabaseCatalogInfo {
  @NotNull
  List<DbSchemaElement> getSchemas();
}
