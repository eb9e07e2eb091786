package com.intellij.database.model.info;

import com.intellij.psi.PsiElement;

/**
 * A column that is an element.
 */
public interface PsiDatabaseColumnInfo extends DatabaseColumnInfo, PsiElement {
}
