package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * An outer module of a dotted module name ({@code A} of {@code module A.B}).
 */
public class TypeScriptImplicitModuleImpl extends JSElementImpl implements TypeScriptImplicitModule {
  public TypeScriptImplicitModuleImpl(ASTNode node) {
    super(node);
  }
}
