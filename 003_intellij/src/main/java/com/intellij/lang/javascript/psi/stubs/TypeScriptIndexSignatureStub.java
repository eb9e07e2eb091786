package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.psi.stubs.StubElement;

/**
 * The stub of a {@link TypeScriptIndexSignature}.
 */
public interface TypeScriptIndexSignatureStub extends StubElement<TypeScriptIndexSignature> {
}
