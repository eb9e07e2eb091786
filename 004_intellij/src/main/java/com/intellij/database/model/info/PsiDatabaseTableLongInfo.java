package com.intellij.database.model.info;

/**
 * A table with its columns that is an element.
 */
public interface PsiDatabaseTableLongInfo {
}
