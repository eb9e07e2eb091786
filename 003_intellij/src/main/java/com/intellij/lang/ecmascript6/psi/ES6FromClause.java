package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSElement;

/**
 * {@code from "module"} of an import or an export.
 */
public interface ES6FromClause extends JSElement {
}
