package com.intellij.database.extractors;

/**
 * Writes rows of data as an HTML table.
 */
public class HtmlValuesExtractor {
}
