package com.intellij.lang.javascript.psi.ecma6;

import org.jetbrains.annotations.NotNull;
import com.intellij.lang.javascript.psi.JSElement;

/**
 * The type parameters of a declaration.
 */
public interface TypeScriptTypeParameterList extends JSElement {
  @NotNull
  TypeScriptTypeParameter[] getTypeParameters();
}
