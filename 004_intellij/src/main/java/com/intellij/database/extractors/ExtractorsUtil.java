package com.intellij.database.extractors;

/**
 * Helpers of data extractors.
 */
public class ExtractorsUtil {
}
