/*
 * Element type for "export default" statements. Its only custom step is building the tree element
 * for a node; stub handling comes from the generic JavaScript stub element type.
 */
package com.intellij.lang.ecmascript6.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.impl.ES6ExportDefaultAssignmentImpl;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.psi.PsiElement;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.stubs.ES6ExportDefaultAssignmentStub;

/**
 * The type of: {@code export default value}.
 */
public class ES6ExportDefaultAssignmentElementType extends JSStubElementType<ES6ExportDefaultAssignmentStub, ES6ExportDefaultAssignment> {
  public ES6ExportDefaultAssignmentElementType() {
    super("EXPORT_DEFAULT_ASSIGNMENT");
  }

  @Override
  public PsiElement construct(ASTNode node) {
    return new ES6ExportDefaultAssignmentImpl(node);
  }
}
