package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSProperty;

import org.jetbrains.annotations.Nullable;

/**
 * The stub of a property of an object literal.
 */
public interface JSPropertyStub extends JSQualifiedStub<JSProperty>, JSImplicitElementProviderStub<JSProperty> {
  @Nullable
  String getInitializerReference();

  /** The type (serialized), or null. */
  @Nullable
  String getTypeString();

  boolean isTypeExplicitlyDeclared();
}
