package com.intellij.database.model.info;

/**
 * A column that is an element.
 */
public interface PsiDatabaseColumnInfo {
}
