package com.intellij.database.util;

/**
 * Helpers of JDBC.
 */
public class JdbcUtil {
}
