package com.intellij.sql.util;

/**
 * Helpers of SQL files.
 */
public class SqlUtil {
}
