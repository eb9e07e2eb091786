package com.intellij.database.dataSource;

/**
 * Listens to the data sources of a project.
 */
public interface DataSourceListener {
}
