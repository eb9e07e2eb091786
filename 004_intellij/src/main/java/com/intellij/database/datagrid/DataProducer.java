package com.intellij.database.datagrid;

/**
 * Runs requests and produces their data.
 */
public interface DataProducer {
}
