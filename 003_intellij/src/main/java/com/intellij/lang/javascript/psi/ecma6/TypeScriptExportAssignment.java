package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;

/**
 * {@code export = name}.
 */
public interface TypeScriptExportAssignment extends JSElement {
}
