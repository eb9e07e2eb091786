/*
 * Declares the stub element type for TypeScript import statements under the debug name
 * IMPORT_STATEMENT. construct is its only behaviour, mapping nodes to
 * TypeScriptImportStatementImpl.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptImportStatementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptImportStatementStub;
import com.intellij.psi.PsiElement;

/**
 * The type of the IMPORT_STATEMENT nodes of TypeScript.
 */
public class TypeScriptImportStatementElementType extends JSStubElementType<TypeScriptImportStatementStub, TypeScriptImportStatement> {
  /**
   * The debug name passed to the superclass is the name this type carries in tree dumps and
   * debugging.
   */
  public TypeScriptImportStatementElementType() {
    super("IMPORT_STATEMENT");
  }

  @Override
  public PsiElement construct(ASTNode node) {
    return new TypeScriptImportStatementImpl(node);
  }
}
