package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;

/**
 * An index signature.
 */
public interface TypeScriptIndexSignature extends JSElement {
}
