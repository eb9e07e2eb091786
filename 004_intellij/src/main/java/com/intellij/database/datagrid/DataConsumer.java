package com.intellij.database.datagrid;

/**
 * Receives the results of a request.
 */
public interface DataConsumer {
}
