package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;

/**
 * A type parameter.
 */
public interface TypeScriptTypeParameter extends JSElement {
}
