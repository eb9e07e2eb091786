package com.intellij.database.model.info;

import com.intellij.psi.PsiElement;

/**
 * A table with its columns that is an element, of a file or of a data source.
 */
public interface PsiDatabaseTableLongInfo extends DatabaseTableLongInfo, PsiElement {
}
