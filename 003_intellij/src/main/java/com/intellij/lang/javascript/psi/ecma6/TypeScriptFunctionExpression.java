package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSFunctionExpression;

/**
 * A function expression of TypeScript.
 */
public interface TypeScriptFunctionExpression extends JSFunctionExpression {
}
