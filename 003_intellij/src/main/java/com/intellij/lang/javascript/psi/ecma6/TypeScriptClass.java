package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.ecmal4.JSClass;

/**
 * A TypeScript class.
 */
public interface TypeScriptClass extends JSClass, TypeScriptTypeParameterListOwner {
}
