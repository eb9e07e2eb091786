// Stand-in for the host platform's FoldingBuilder: registered as com.intellij.lang.foldingBuilder for a language; gives
// the regions of a file's text that fold, the placeholder each shows when folded and whether it starts folded.
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FoldingBuilder {
  @NotNull FoldingDescriptor[] buildFoldRegions(@NotNull ASTNode node, @NotNull Document document);

  @Nullable String getPlaceholderText(@NotNull ASTNode node);

  boolean isCollapsedByDefault(@NotNull ASTNode node);
}
