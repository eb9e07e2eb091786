package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;

/**
 * A TypeScript enum.
 */
public interface TypeScriptEnum extends JSElement {
}
