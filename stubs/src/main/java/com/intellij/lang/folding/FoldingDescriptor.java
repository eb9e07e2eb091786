// Stand-in for the host platform's FoldingDescriptor: one region that folds: its range and the node whose placeholder
// it shows.
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class FoldingDescriptor {
  public static final FoldingDescriptor[] EMPTY = new FoldingDescriptor[0];

  private final ASTNode myNode;
  private final TextRange myRange;

  public FoldingDescriptor(@NotNull ASTNode node, @NotNull TextRange range) {
    if (range.getLength() <= 0) throw new IllegalArgumentException("a folding region must not be empty: " + range);
    myNode = node;
    myRange = range;
  }

  public FoldingDescriptor(@NotNull PsiElement element, @NotNull TextRange range) {
    this(element.getNode(), range);
  }

  public @NotNull ASTNode getElement() {
    return myNode;
  }

  public @NotNull TextRange getRange() {
    return myRange;
  }
}
