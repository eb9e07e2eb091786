package com.intellij.database.model.info;

/**
 * A table-like element (table or view) known by name.
 */
public interface DatabaseTableInfo extends DatabaseElementInfo {
}
