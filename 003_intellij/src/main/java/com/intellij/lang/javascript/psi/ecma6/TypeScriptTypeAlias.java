package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.Nullable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;

/**
 * {@code type T = ...}.
 */
public interface TypeScriptTypeAlias extends JSClass, TypeScriptTypeParameterListOwner {
  /** The aliased type. */
  @Nullable
  JSType getParsedTypeDeclaration();
}
