package com.intellij.lang.javascript.psi.jsdoc;

import com.intellij.psi.PsiNamedElement;

/**
 * A tag of a JSDoc comment.
 */
public interface JSDocTag extends PsiNamedElement {
}
