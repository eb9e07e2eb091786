package com.intellij.database.dialects;

/**
 * The database dialects known.
 */
public class DatabaseDialects {
}
