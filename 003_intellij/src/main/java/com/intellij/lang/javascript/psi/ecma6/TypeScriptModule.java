package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;

/**
 * A TypeScript module or namespace.
 */
public interface TypeScriptModule extends JSElement {
}
