package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSLiteralExpression;

/**
 * A template string of ES6.
 */
public interface JSStringTemplateExpression extends JSLiteralExpression {
}
