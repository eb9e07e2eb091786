package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.psi.stubs.StubElement;

/**
 * The stub of a {@link TypeScriptPropertySignature}.
 */
public interface TypeScriptPropertySignatureStub extends StubElement<TypeScriptPropertySignature> {
}
