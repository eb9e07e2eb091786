package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSVariable;

/**
 * A variable or field of TypeScript.
 */
public interface TypeScriptVariable extends JSVariable {
}
