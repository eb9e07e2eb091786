package com.intellij.database.util;

/**
 * Builds the text of SQL statements.
 */
public class DdlBuilder {
}
