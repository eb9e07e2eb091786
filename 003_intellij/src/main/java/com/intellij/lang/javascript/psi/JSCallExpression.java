package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

/**
 * A call such as {@code gulp.task('build', fn)}.
 */
public interface JSCallExpression extends PsiElement {
}
