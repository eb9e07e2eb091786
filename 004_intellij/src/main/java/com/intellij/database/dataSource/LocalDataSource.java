package com.intellij.database.dataSource;

/**
 * A data source reached through a JDBC driver of this machine.
 */
public class LocalDataSource {
}
