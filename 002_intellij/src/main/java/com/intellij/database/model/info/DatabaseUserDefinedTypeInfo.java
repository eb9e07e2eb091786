package com.intellij.database.model.info;

/**
 * A type defined in the database by its users.
 */
public interface DatabaseUserDefinedTypeInfo extends DatabaseNamedElementInfo {
}
