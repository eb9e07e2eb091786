package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;

/**
 * The stub of a TypeScript function.
 */
public interface TypeScriptFunctionStub extends JSFunctionStubBase<TypeScriptFunction> {
  boolean isOverloadDeclaration();
}
