package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionType;

/**
 * The stub of a function type.
 */
public interface TypeScriptFunctionTypeStub extends JSFunctionStubBase<TypeScriptFunctionType> {
}
