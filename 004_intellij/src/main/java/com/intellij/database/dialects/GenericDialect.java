package com.intellij.database.dialects;

/**
 * The database dialect of products not known.
 */
public class GenericDialect {
}
