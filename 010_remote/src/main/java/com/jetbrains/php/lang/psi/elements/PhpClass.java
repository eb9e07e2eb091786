package com.jetbrains.php.lang.psi.elements;

import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A class, interface or trait.
 */
public interface PhpClass extends PhpPsiElement {
  @NotNull
  String getName();

  /**
   * The fully qualified name with a leading backslash: \Foo\Bar.
   */
  @NotNull
  String getFQN();

  boolean isInterface();

  boolean isTrait();

  @NotNull
  Collection<Method> getMethods();

  /**
   * The names after extends and implements, as written.
   */
  @NotNull
  List<String> getSuperNames();

  @Nullable
  PhpDocComment getDocComment();
}
