package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;

/**
 * An element of an SQL file.
 */
public interface SqlElement extends PsiElement {
  void accept(SqlVisitor visitor);
}
