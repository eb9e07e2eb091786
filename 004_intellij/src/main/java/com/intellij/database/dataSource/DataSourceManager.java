package com.intellij.database.dataSource;

/**
 * The data sources of a project.
 */
public abstract class DataSourceManager {
}
