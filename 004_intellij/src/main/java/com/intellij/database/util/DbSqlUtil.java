package com.intellij.database.util;

/**
 * Helpers that join the database tools and SQL.
 */
public class DbSqlUtil {
}
