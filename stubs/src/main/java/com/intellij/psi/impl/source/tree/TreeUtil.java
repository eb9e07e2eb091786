// Stand-in for the host platform's TreeUtil: finding nodes of a type in a tree.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TreeUtil {
  private TreeUtil() {
  }

  /** Parses the node's text, a lazily parsed node included, so that its whole tree is built. */
  public static void ensureParsed(@Nullable ASTNode node) {
    if (node != null) node.getFirstChildNode();
  }

  /** The first node of the type among the node and the siblings after it. */
  public static @Nullable ASTNode findSibling(@Nullable ASTNode start, @NotNull IElementType elementType) {
    for (ASTNode node = start; node != null; node = node.getTreeNext()) {
      if (node.getElementType() == elementType) return node;
    }
    return null;
  }
}
