package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSFunction;

/**
 * A call or construct signature ({@code (a: T): R}, {@code new (): R}).
 */
public interface TypeScriptCallSignature extends JSFunction, TypeScriptTypeMember, TypeScriptTypeParameterListOwner {
}
