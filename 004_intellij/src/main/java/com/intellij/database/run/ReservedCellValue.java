package com.intellij.database.run;

/**
 * The values of a cell that are no data: SQL NULL, the column's default, or a value the database generates.
 */
public enum ReservedCellValue {
  NULL, DEFAULT, GENERATED
}
