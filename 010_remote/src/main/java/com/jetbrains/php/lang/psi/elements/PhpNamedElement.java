package com.jetbrains.php.lang.psi.elements;

import com.intellij.lang.ASTNode;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A declaration with a name: a class, function, method, field, constant or parameter.
 */
public interface PhpNamedElement extends PhpPsiElement {
  /**
   * The name as declared (a variable's without its $); empty for an element without one.
   */
  @NotNull
  String getName();

  /**
   * The token of the name; null for an element without one (a closure, an anonymous class).
   */
  @Nullable
  ASTNode getNameNode();

  /**
   * The doc comment right before the declaration.
   */
  @Nullable
  PhpDocComment getDocComment();
}
