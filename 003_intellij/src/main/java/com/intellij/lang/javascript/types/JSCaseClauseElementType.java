/*
 * Declares the composite element type for switch clauses under the debug name CASE_CLAUSE, whose
 * construct method wraps each parsed node in a JSCaseClauseImpl.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSCompositeElementType;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.impl.JSCaseClauseImpl;

/**
 * The type of the clauses of a switch.
 */
public class JSCaseClauseElementType extends JSCompositeElementType {
  public JSCaseClauseElementType() {
    super("CASE_CLAUSE");
  }

  @Override
  public JSElement construct(ASTNode node) {
    return new JSCaseClauseImpl(node);
  }
}
