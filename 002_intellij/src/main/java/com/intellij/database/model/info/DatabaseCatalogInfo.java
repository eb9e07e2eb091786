package com.intellij.database.model.info;

/**
 * A catalog (database) of a model.
 */
public interface DatabaseCatalogInfo extends DatabaseNamedElementInfo {
}
