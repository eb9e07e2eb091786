package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;

/**
 * A property of an object type or an interface.
 */
public interface TypeScriptPropertySignature extends JSElement {
}
