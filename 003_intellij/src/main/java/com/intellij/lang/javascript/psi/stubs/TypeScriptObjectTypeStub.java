package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.psi.stubs.StubElement;

/**
 * The stub of a {@link TypeScriptObjectType}.
 */
public interface TypeScriptObjectTypeStub extends StubElement<TypeScriptObjectType> {
}
