package com.intellij.lang.javascript.psi.jsdoc.impl;

import com.intellij.psi.PsiReference;

/** The reference of the name an {@code @param} tag gives to the parameter of the documented function. */
public abstract class JSDocParamReference implements PsiReference {
}
