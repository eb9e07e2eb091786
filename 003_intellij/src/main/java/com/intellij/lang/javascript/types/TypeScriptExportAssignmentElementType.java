/*
 * Declares the stub element type for TypeScript export assignments. Its constructor registers the
 * debug name EXPORT_ASSIGNMENT, and construct turns each parsed node of this type into a
 * TypeScriptExportAssignmentImpl.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptExportAssignmentImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptExportAssignmentStub;
import com.intellij.psi.PsiElement;

/**
 * The type of the EXPORT_ASSIGNMENT nodes of TypeScript.
 */
public class TypeScriptExportAssignmentElementType extends JSStubElementType<TypeScriptExportAssignmentStub, TypeScriptExportAssignment> {
  public TypeScriptExportAssignmentElementType() {
    super("EXPORT_ASSIGNMENT");
  }

  /**
   * No stub methods are overridden, so stub handling is whatever JSStubElementType supplies.
   */
  @Override
  public PsiElement construct(ASTNode node) {
    return new TypeScriptExportAssignmentImpl(node);
  }
}
