package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;

/**
 * {@code <Type, Type>} after the name of a generic type or function.
 */
public interface TypeScriptTypeArgumentList extends JSElement {
  JSTypeDeclaration[] getTypeArguments();
}
