package com.intellij.database.util;

/**
 * Helpers of the database screens.
 */
public class DbUIUtil {
}
