package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;

/**
 * An outer module of a dotted module name.
 */
public interface TypeScriptImplicitModule extends JSElement {
}
