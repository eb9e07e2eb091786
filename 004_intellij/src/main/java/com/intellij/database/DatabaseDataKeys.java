package com.intellij.database;

/**
 * The keys of the database data that components and files carry.
 */
public class DatabaseDataKeys {
}
