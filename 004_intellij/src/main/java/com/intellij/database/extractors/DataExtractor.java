package com.intellij.database.extractors;

/**
 * Writes rows of data as text.
 */
public interface DataExtractor {
}
