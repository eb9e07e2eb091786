/*
 * Adds two parameter flags, optional and rest, to the type, initializer and name of a variable
 * stub.
 */
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSParameter;

/**
 * The stub of a parameter.
 */
public interface JSParameterStub extends JSVariableStubBase<JSParameter>, JSImplicitElementProviderStub<JSParameter> {
  boolean isOptional();

  boolean isRest();
}
