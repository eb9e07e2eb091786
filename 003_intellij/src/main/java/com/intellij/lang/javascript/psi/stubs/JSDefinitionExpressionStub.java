package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSDefinitionExpression;

import org.jetbrains.annotations.Nullable;

/**
 * The stub of an assignment's target.
 */
public interface JSDefinitionExpressionStub extends JSQualifiedStub<JSDefinitionExpression>, JSImplicitElementProviderStub<JSDefinitionExpression> {
  /** The type (serialized), or null. */
  @Nullable
  String getTypeString();

  boolean isTypeExplicitlyDeclared();

  @Nullable
  String getInitializerReference();

  boolean isDeclaration();
}
