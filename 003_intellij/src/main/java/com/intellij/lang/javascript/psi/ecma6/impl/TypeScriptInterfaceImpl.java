/*
 * Models a TypeScript interface on the shared class base. It always reports being an interface,
 * exposes its object-type body, and has no implemented interfaces, so the base's getSupers yields
 * only what the extends list resolves to. Members come from the base collector, which descends
 * into the object-type body.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.stubs.TypeScriptClassStub;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An interface of TypeScript: its members are those of its body; its supers are what it extends.
 */
public class TypeScriptInterfaceImpl extends TypeScriptClassBase<TypeScriptClassStub> implements TypeScriptInterface {
  public TypeScriptInterfaceImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptInterfaceImpl(@NotNull TypeScriptClassStub stub) {
    // The stub constructor fixes the element type to the interface stub type.
    super(stub, JSStubElementTypes.TYPESCRIPT_INTERFACE);
  }

  @Override
  public boolean isInterface() {
    return true;
  }

  @Nullable
  @Override
  public TypeScriptObjectType getBody() {
    return findChildByClass(TypeScriptObjectType.class);
  }

  @NotNull
  @Override
  public JSClass[] getImplementedInterfaces() {
    // Interfaces only extend, so this list is always empty.
    return JSClass.EMPTY_ARRAY;
  }
}
