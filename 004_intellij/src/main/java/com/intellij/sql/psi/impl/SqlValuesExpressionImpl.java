/*
 * A VALUES expression that hands its direct expression children to a processor, in the order they
 * appear.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlValuesExpression;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

/**
 * VALUES with its rows.
 */
public class SqlValuesExpressionImpl extends SqlExpressionImpl implements SqlValuesExpression {
  public SqlValuesExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public boolean processExpressions(@NotNull Processor<SqlExpression> processor) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      // Children that are not expressions are passed over. A false from the processor ends the
      // walk at once and is returned.
      if (child instanceof SqlExpression && !processor.process((SqlExpression)child)) return false;
    }
    return true;
  }
}
