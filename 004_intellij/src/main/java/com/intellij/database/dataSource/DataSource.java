package com.intellij.database.dataSource;

/**
 * A data source of a project.
 */
public interface DataSource {
}
