package com.intellij.lang.javascript.psi.ecma6;


import com.intellij.lang.javascript.psi.JSElement;

/**
 * A tuple type.
 */
public interface TypeScriptTupleType extends TypeScriptType {
}
