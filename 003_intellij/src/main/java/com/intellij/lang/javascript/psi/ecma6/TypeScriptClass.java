package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;

/**
 * A TypeScript class.
 */
public interface TypeScriptClass extends JSElement {
}
