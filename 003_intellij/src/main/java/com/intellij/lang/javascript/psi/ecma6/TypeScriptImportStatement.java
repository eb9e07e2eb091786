package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;

/**
 * {@code import name = reference}.
 */
public interface TypeScriptImportStatement extends JSElement {
}
