package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;

/**
 * The target of an assignment, which defines what it names.
 */
public interface JSDefinitionExpression extends JSExpression, JSQualifiedNamedElement, JSImplicitElementProvider {
  /** The expression that is defined ({@code a.b} of {@code a.b = 1}). */
  @Nullable
  JSExpression getExpression();

  /** Whether the assignment declares (a first definition) rather than sets. */
  boolean isDeclaration();

  /** The type of the assigned value, as declared or evaluated. */
  @Nullable
  JSType getType();

  /** The text of the assigned value when it is a reference, else null. */
  @Nullable
  String getInitializerReference();

  @Nullable
  JSFunctionExpression tryGetFunctionExpressionInitializer();
}
