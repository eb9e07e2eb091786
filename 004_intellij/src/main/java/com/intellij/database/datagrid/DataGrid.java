package com.intellij.database.datagrid;

/**
 * A grid of query results.
 */
public interface DataGrid {
}
