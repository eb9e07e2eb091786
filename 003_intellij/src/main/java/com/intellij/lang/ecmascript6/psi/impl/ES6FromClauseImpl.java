package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * {@code from "module"} of an import or export.
 */
public class ES6FromClauseImpl extends JSElementImpl implements ES6FromClause {
  public ES6FromClauseImpl(ASTNode node) {
    super(node);
  }
}
