package com.intellij.database.datagrid;

/**
 * Watches the requests of a data grid.
 */
public interface DataAuditor {
}
