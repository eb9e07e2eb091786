package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSFunction;

/**
 * A method signature of an interface or object type.
 */
public interface TypeScriptFunctionSignature extends JSFunction, TypeScriptTypeMember, TypeScriptTypeParameterListOwner {
  boolean isOptional();
}
