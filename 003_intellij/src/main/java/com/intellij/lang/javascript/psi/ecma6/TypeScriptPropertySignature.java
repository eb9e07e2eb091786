package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;

import org.jetbrains.annotations.Nullable;
import com.intellij.lang.javascript.psi.JSElement;

/**
 * A property of an object type or an interface.
 */
public interface TypeScriptPropertySignature extends TypeScriptTypeMember, JSQualifiedNamedElement {
  @Nullable
  TypeScriptType getType();

  boolean isOptional();
}
