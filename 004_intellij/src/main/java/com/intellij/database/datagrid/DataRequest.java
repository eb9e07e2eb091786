package com.intellij.database.datagrid;

/**
 * A request of data from a console.
 */
public abstract class DataRequest {
}
