package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;

/**
 * An object type.
 */
public interface TypeScriptObjectType extends JSElement {
}
