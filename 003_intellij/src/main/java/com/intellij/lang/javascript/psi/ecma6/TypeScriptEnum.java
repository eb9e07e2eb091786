package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.ecmal4.JSClass;

/**
 * A TypeScript enum.
 */
public interface TypeScriptEnum extends JSClass {
}
