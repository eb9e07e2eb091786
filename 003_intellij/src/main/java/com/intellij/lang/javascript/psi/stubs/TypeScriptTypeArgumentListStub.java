package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;
import com.intellij.psi.stubs.StubElement;

/**
 * The stub of a {@link TypeScriptTypeArgumentList}.
 */
public interface TypeScriptTypeArgumentListStub extends StubElement<TypeScriptTypeArgumentList> {
}
