package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.psi.stubs.StubElement;

/**
 * The stub of a {@link TypeScriptTypeParameterList}.
 */
public interface TypeScriptTypeParameterListStub extends StubElement<TypeScriptTypeParameterList> {
}
