package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionSignature;

/**
 * The stub of a method signature.
 */
public interface TypeScriptFunctionSignatureStub extends JSFunctionStubBase<TypeScriptFunctionSignature> {
  boolean isOptional();
}
