package com.intellij.sql.psi;

import com.intellij.psi.PsiLanguageInjectionHost;

/**
 * A string literal; another language may live in its text.
 */
public interface SqlStringLiteralExpression extends SqlExpression, PsiLanguageInjectionHost {
}
