// Stand-in for the host platform's ILeafElementType: a token type that makes the leaves of its tokens itself (the tree
// builder asks it for the leaf of each of its tokens that is no white space or comment).
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;

public interface ILeafElementType {
  @NotNull
  ASTNode createLeafNode(@NotNull CharSequence leafText);
}
