/*
 * Declares the stub element type TypeScript uses for implicit modules, with debug name
 * IMPLICIT_MODULE, pairing TypeScriptImplicitModuleStub as stub type with TypeScriptImplicitModule
 * as PSI type.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptImplicitModuleImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptImplicitModuleStub;
import com.intellij.psi.PsiElement;

/**
 * The type of the IMPLICIT_MODULE nodes of TypeScript.
 */
public class TypeScriptImplicitModuleElementType extends JSStubElementType<TypeScriptImplicitModuleStub, TypeScriptImplicitModule> {
  public TypeScriptImplicitModuleElementType() {
    super("IMPLICIT_MODULE");
  }

  /**
   * Each node of this type is wrapped in a new TypeScriptImplicitModuleImpl on every call.
   */
  @Override
  public PsiElement construct(ASTNode node) {
    return new TypeScriptImplicitModuleImpl(node);
  }
}
