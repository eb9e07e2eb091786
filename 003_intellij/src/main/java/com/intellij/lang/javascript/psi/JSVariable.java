package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import org.jetbrains.annotations.Nullable;

/**
 * A variable (or a parameter): a name declared with its type and initializer.
 */
public interface JSVariable extends JSQualifiedNamedElement, JSAttributeListOwner {
  @Nullable
  String getName();

  JSVariable[] EMPTY_ARRAY = new JSVariable[0];

  /** The type as declared, else as its initializer gives it. */
  @Nullable
  JSType getType();

  /** The type as written (a type annotation or JSDoc), or null. */
  @Nullable
  String getTypeString();

  boolean hasInitializer();

  @Nullable
  JSExpression getInitializer();

  @Nullable
  String getInitializerText();

  /** The initializer's text when it is a literal or a reference, else null. */
  @Nullable
  String getLiteralOrReferenceInitializerText();

  @Nullable
  JSFunctionExpression tryGetFunctionExpressionInitializer();

  /** Whether it is declared by {@code const}. */
  boolean isConst();

  /** Whether the variable is a function's. */
  boolean isLocal();
}
