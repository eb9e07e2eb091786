package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSNamedElement;

/**
 * The exported name after {@code as} in an export.
 */
public interface ES6ExportSpecifierAlias extends JSNamedElement {
}
