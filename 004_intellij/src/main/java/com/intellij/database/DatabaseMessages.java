package com.intellij.database;

/**
 * The messages of the database tools.
 */
public class DatabaseMessages {
}
