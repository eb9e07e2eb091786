package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSLiteralExpression;

/**
 * The stub of a literal that implies elements.
 */
public interface JSLiteralExpressionStub extends JSImplicitElementProviderStub<JSLiteralExpression> {
}
