// Stand-in for the host platform's FoldingBuilderEx: a folding builder that works on elements; quick is true for the
// first pass made while a file opens, which may leave regions out.
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public abstract class FoldingBuilderEx implements FoldingBuilder {
  public abstract @NotNull FoldingDescriptor[] buildFoldRegions(@NotNull PsiElement root, @NotNull Document document, boolean quick);

  @Override
  public @NotNull FoldingDescriptor[] buildFoldRegions(@NotNull ASTNode node, @NotNull Document document) {
    return buildFoldRegions(node.getPsi(), document, false);
  }
}
