package com.intellij.database.run;

/**
 * The values of a cell that are no data.
 */
public enum ReservedCellValue {
}
