package com.intellij.database.view;

/**
 * How the database view shows the elements: FLATTEN puts the tables and routines of every schema right under their
 * data source (their names qualified where the source has several schemas), SHOW_TABLE_CONSTRAINTS shows a table's
 * keys and indexes under it.
 */
public class DatabaseViewOptions {
  public boolean FLATTEN;
  public boolean SHOW_TABLE_CONSTRAINTS = true;
}
