package com.intellij.database.dialects;

/**
 * Helpers of database dialects.
 */
public class DialectUtils {
}
