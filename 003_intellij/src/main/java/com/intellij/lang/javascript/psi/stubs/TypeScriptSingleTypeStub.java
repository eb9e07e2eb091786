package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.psi.stubs.StubElement;

/**
 * The stub of a {@link TypeScriptSingleType}.
 */
public interface TypeScriptSingleTypeStub extends StubElement<TypeScriptSingleType> {
}
