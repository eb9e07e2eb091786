package com.intellij.database;

/**
 * The message buses of the data grids: producers of data and its consumers and auditors.
 */
public class DataBus {
}
