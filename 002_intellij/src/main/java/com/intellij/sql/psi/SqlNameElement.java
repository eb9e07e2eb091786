package com.intellij.sql.psi;

import com.intellij.psi.PsiNamedElement;

/**
 * The element that spells the name of a definition.
 */
public interface SqlNameElement extends SqlElement, PsiNamedElement {
}
