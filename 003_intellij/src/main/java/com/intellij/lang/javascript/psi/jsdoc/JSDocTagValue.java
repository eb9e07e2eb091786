package com.intellij.lang.javascript.psi.jsdoc;

import com.intellij.psi.PsiElement;

/**
 * The value of a JSDoc tag.
 */
public interface JSDocTagValue extends PsiElement {
}
