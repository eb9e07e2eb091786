package com.intellij.database.datagrid;

/**
 * Helpers of data grids.
 */
public class DataGridUtil {
}
