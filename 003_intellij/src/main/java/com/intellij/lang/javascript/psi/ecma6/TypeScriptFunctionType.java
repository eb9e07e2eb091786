package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSFunction;

/**
 * A function type ({@code (a: T) => R}).
 */
public interface TypeScriptFunctionType extends JSFunction, TypeScriptType, TypeScriptTypeParameterListOwner {
}
