package com.intellij.lang.javascript.psi.literal;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;

import org.jetbrains.annotations.NotNull;

/**
 * Adds to the index the elements that a literal declares in a place a framework knows; the candidates are told apart
 * on the tree alone, before their elements exist.
 */
public interface JSLiteralImplicitElementCustomProvider {
  boolean checkIfCandidate(@NotNull ASTNode expressionNode);

  void fillIndexingDataForCandidate(@NotNull JSLiteralExpression candidate, @NotNull JSElementIndexingData outIndexingData);
}
