package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;

/**
 * The stub of a call signature.
 */
public interface TypeScriptCallSignatureStub extends JSFunctionStubBase<TypeScriptCallSignature> {
}
