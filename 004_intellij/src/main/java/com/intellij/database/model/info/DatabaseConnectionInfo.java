package com.intellij.database.model.info;

/**
 * A data source one can connect to.
 */
public interface DatabaseConnectionInfo {
}
