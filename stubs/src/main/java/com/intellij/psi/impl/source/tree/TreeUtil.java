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
  /** The first node from the start on (the start too) that is of one of the types. */
  public static @Nullable ASTNode findSibling(@Nullable ASTNode start, @NotNull com.intellij.psi.tree.TokenSet types) {
    for (ASTNode node = start; node != null; node = node.getTreeNext()) {
      if (types.contains(node.getElementType())) return node;
    }
    return null;
  }

  public static @Nullable ASTNode findSibling(@Nullable ASTNode start, @NotNull IElementType elementType) {
    for (ASTNode node = start; node != null; node = node.getTreeNext()) {
      if (node.getElementType() == elementType) return node;
    }
    return null;
  }

  /** The nearest parent of the node of the type. */
  public static @Nullable ASTNode findParent(@NotNull ASTNode element, @NotNull IElementType type) {
    for (ASTNode parent = element.getTreeParent(); parent != null; parent = parent.getTreeParent()) {
      if (parent.getElementType() == type) return parent;
    }
    return null;
  }

  /** The nearest parent of the node of one of the types. */
  public static @Nullable ASTNode findParent(@NotNull ASTNode element, @NotNull com.intellij.psi.tree.TokenSet types) {
    for (ASTNode parent = element.getTreeParent(); parent != null; parent = parent.getTreeParent()) {
      if (types.contains(parent.getElementType())) return parent;
    }
    return null;
  }

  /** The root of the node's tree, if it is a file's. */
  public static @Nullable FileElement getFileElement(@NotNull TreeElement element) {
    ASTNode root = element;
    while (root.getTreeParent() != null) root = root.getTreeParent();
    return root instanceof FileElement ? (FileElement)root : null;
  }
}
