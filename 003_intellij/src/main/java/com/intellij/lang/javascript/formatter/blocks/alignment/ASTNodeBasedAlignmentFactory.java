package com.intellij.lang.javascript.formatter.blocks.alignment;

import com.intellij.formatting.Alignment;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Gives the blocks of nodes their alignments: nodes that get one alignment line up. */
public interface ASTNodeBasedAlignmentFactory {
  /** The alignment of the node's block, or null. */
  @Nullable
  Alignment getAlignment(@NotNull ASTNode child);
}
