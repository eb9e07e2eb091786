package com.intellij.database.editor;

/**
 * The colors of the database tools.
 */
public interface DatabaseColors {
}
