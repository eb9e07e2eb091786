package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSFunctionExpression;

/**
 * The stub of a function expression.
 */
public interface JSFunctionExpressionStub extends JSFunctionStubBase<JSFunctionExpression> {
}
