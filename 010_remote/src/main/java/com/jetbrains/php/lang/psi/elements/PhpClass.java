package com.jetbrains.php.lang.psi.elements;

import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A class, interface or trait.
 */
public interface PhpClass extends PhpNamedElement {
  @Override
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
   * The fields and class constants, in order.
   */
  @NotNull
  Collection<Field> getFields();

  /**
   * The names after extends and implements, as written.
   */
  @NotNull
  List<String> getSuperNames();

  /**
   * The class a class extends, found in the project; null for none.
   */
  @Nullable
  PhpClass getSuperClass();

  /**
   * The interfaces a class implements, or an interface extends, found in the project.
   */
  @NotNull
  PhpClass[] getImplementedInterfaces();

  /**
   * The class's own method of the name (PHP method names are compared without case); null for none.
   */
  @Nullable
  Method findOwnMethodByName(@NotNull String name);

  @Override
  @Nullable
  PhpDocComment getDocComment();
}
