package com.jetbrains.php.lang.psi.elements;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * A call of a method: $object->name(...), Class::name(...), self::, static::, parent::name(...).
 */
public interface MethodReference extends FunctionReference {
  /**
   * What the method is called on: the object's expression or the class reference.
   */
  @Nullable
  PsiElement getClassReference();
}
