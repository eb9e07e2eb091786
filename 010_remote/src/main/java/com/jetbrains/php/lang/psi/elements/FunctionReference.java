package com.jetbrains.php.lang.psi.elements;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * A call of a function by its name: f(...), A\f(...), \f(...); or of a value: $f(...).
 */
public interface FunctionReference extends PhpPsiElement {
  /**
   * The name called, without its namespace; null for a call of a value.
   */
  @Nullable
  String getName();

  @Nullable
  ASTNode getNameNode();

  @Nullable
  ParameterList getParameterList();

  /**
   * The function (or method) called; null when it is not found.
   */
  @Nullable
  PsiElement resolve();
}
