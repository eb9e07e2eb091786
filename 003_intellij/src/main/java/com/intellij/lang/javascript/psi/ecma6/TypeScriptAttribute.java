package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.ecmal4.JSAttribute;

/**
 * A decorator of TypeScript.
 */
public interface TypeScriptAttribute extends JSAttribute {
}
