package com.intellij.database.dialects;

/**
 * The features of a database product.
 */
public interface DatabaseDialect {
}
