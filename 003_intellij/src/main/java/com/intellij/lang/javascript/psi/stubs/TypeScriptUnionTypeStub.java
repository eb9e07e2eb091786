package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptUnionType;
import com.intellij.psi.stubs.StubElement;

/**
 * The stub of a {@link TypeScriptUnionType}.
 */
public interface TypeScriptUnionTypeStub extends StubElement<TypeScriptUnionType> {
}
