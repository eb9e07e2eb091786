/*
 * PSI node for an `export default` statement, backed by a tree node or a stub. JavaScript visitors
 * are sent to their export-default callback, and other visitors fall back to the generic one.
 * getExpression finds the exported expression among the node's direct children.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.stubs.ES6ExportDefaultAssignmentStub;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.impl.JSStubbedStatementImpl;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;

public class ES6ExportDefaultAssignmentImpl extends JSStubbedStatementImpl<ES6ExportDefaultAssignmentStub>
  implements ES6ExportDefaultAssignment, StubBasedPsiElement<ES6ExportDefaultAssignmentStub> {

  public ES6ExportDefaultAssignmentImpl(final ASTNode node) {
    super(node);
  }

  public ES6ExportDefaultAssignmentImpl(ES6ExportDefaultAssignmentStub stub) {
    super(stub, ES6ElementTypes.EXPORT_DEFAULT_ASSIGNMENT);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitES6ExportDefaultAssignment(this);
    }
    else {
      super.accept(visitor);
    }
  }
  
  @Override
  public JSExpression getExpression() {
    // Returns the first child whose element type is in the expressions set. It returns null when
    // no such child exists, so callers must handle a missing expression.
    return (JSExpression) findChildByType(JSElementTypes.EXPRESSIONS);
  }
}
