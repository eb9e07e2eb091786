package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSFunction;

/**
 * A function or method of TypeScript.
 */
public interface TypeScriptFunction extends JSFunction, TypeScriptTypeParameterListOwner {
  /** Whether the function is a declaration of an overload, with no body. */
  boolean isOverloadDeclaration();
}
