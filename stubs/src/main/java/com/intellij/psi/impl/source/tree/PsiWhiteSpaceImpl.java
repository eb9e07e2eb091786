// Stand-in for the host platform's PsiWhiteSpaceImpl: a whitespace token.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/**
 * Visited through visitWhiteSpace; printed without the element type other leaves show.
 */
public class PsiWhiteSpaceImpl extends LeafPsiElement implements PsiWhiteSpace {
  public PsiWhiteSpaceImpl(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type, text);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitWhiteSpace(this);
  }

  @Override
  public String toString() {
    return "PsiWhiteSpace";
  }
}
