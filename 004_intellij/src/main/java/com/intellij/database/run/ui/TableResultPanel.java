package com.intellij.database.run.ui;

/**
 * A grid of the result of a query.
 */
public class TableResultPanel {
}
