package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSCallExpression;

/**
 * The stub of a call that implies elements.
 */
public interface JSCallExpressionStub extends JSImplicitElementProviderStub<JSCallExpression> {
}
