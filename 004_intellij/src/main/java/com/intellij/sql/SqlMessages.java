package com.intellij.sql;

/**
 * The messages of the SQL support.
 */
public class SqlMessages {
}
