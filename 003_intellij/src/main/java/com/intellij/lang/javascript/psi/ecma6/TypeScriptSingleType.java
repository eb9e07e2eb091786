package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;

/**
 * A type named by a name.
 */
public interface TypeScriptSingleType extends JSElement {
}
