package com.intellij.sql.database;

/**
 * A data source made of SQL files.
 */
public interface SqlDataSource {
}
