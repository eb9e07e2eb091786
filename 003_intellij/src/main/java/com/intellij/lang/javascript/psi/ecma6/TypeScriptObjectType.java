/*
 * Lists the members of a TypeScript object type.
 */
package com.intellij.lang.javascript.psi.ecma6;


import org.jetbrains.annotations.NotNull;
import com.intellij.lang.javascript.psi.JSElement;

/**
 * An object type.
 */
public interface TypeScriptObjectType extends TypeScriptType {
  /**
   * Never null; an empty array when the type has no members.
   */
  @NotNull
  TypeScriptTypeMember[] getTypeMembers();
}
