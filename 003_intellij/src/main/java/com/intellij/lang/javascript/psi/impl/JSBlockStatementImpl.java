/*
 * Block statement that lists its statements as the direct statement children of its node.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSStatement;

import org.jetbrains.annotations.NotNull;

/**
 * Statements in braces.
 */
public class JSBlockStatementImpl extends JSElementImpl implements JSBlockStatement {
  public JSBlockStatementImpl(ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public JSStatement[] getStatements() {
    // Only direct children, in source order; {} gives an empty array.
    return findChildrenByClass(JSStatement.class);
  }
}
