package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptTupleType;
import com.intellij.psi.stubs.StubElement;

/**
 * The stub of a {@link TypeScriptTupleType}.
 */
public interface TypeScriptTupleTypeStub extends StubElement<TypeScriptTupleType> {
}
