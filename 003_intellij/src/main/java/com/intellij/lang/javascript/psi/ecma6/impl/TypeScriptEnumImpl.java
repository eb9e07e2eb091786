/*
 * Implements a TypeScript enum on the shared class base. It can be built from the parsed tree or
 * from an index stub, and it always reports that it is not an interface.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSClassBase;
import com.intellij.lang.javascript.psi.stubs.TypeScriptEnumStub;

import org.jetbrains.annotations.NotNull;

/**
 * An enum of TypeScript: a class whose members are its constants.
 */
public class TypeScriptEnumImpl extends JSClassBase<TypeScriptEnumStub> implements TypeScriptEnum {
  /**
   * Used when the element comes from the parsed tree.
   */
  public TypeScriptEnumImpl(ASTNode node) {
    super(node);
  }

  /**
   * Used when the element comes from a stub.
   */
  public TypeScriptEnumImpl(@NotNull TypeScriptEnumStub stub) {
    // Ties the stub to the TYPESCRIPT_ENUM stub element type.
    super(stub, JSStubElementTypes.TYPESCRIPT_ENUM);
  }

  @Override
  public boolean isInterface() {
    // An enum is never treated as an interface.
    return false;
  }
}
