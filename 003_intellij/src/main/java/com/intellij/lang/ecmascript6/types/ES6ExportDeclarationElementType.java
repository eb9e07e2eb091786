/*
 * Element type for ES6 export declarations. Its only custom step is building the tree element for
 * a node; stub handling comes from the generic JavaScript stub element type.
 */
package com.intellij.lang.ecmascript6.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.impl.ES6ExportDeclarationImpl;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.psi.PsiElement;
import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.ecmascript6.psi.stubs.ES6ExportDeclarationStub;

/**
 * The type of: An ECMAScript 6 export of names or of a declaration.
 */
public class ES6ExportDeclarationElementType extends JSStubElementType<ES6ExportDeclarationStub, ES6ExportDeclaration> {
  public ES6ExportDeclarationElementType() {
    super("EXPORT_DECLARATION");
  }

  @Override
  public PsiElement construct(ASTNode node) {
    return new ES6ExportDeclarationImpl(node);
  }
}
