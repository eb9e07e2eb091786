package com.intellij.database.dataSource;

/**
 * Helpers of the data source screens.
 */
public class DataSourceUiUtil {
}
