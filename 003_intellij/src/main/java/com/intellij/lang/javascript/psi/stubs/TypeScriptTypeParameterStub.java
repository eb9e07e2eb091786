package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.psi.stubs.StubElement;

/**
 * The stub of a {@link TypeScriptTypeParameter}.
 */
public interface TypeScriptTypeParameterStub extends StubElement<TypeScriptTypeParameter> {
}
