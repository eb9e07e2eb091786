package com.intellij.sql.highlighting;

import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceExpression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the identifiers of SQL files stand for, as they are marked in the editor.
 */
public class SqlAnnotator {
  private SqlAnnotator() {
  }

  /**
   * The element the identifier names: what its reference resolves to, or the definition it is the name of; null when
   * it names nothing.
   */
  @Nullable
  public static PsiElement getTargetElement(@NotNull SqlIdentifier identifier) {
    PsiElement parent = identifier.getParent();
    if (parent instanceof SqlReferenceExpression) return ((SqlReferenceExpression)parent).resolve();
    if (parent instanceof SqlDefinition && ((SqlDefinition)parent).getNameElement() == identifier) return parent;
    return null;
  }
}
