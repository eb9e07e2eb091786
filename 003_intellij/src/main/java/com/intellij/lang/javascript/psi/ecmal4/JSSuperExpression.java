package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSExpression;

/**
 * {@code super}.
 */
public interface JSSuperExpression extends JSExpression {
}
