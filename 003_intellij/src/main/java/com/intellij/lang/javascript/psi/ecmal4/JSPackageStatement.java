package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSStatement;

/**
 * A package of ECMAScript 4.
 */
public interface JSPackageStatement extends JSStatement, JSQualifiedNamedElement {
}
