// Stand-in for the host platform's FormatterUtil: questions about the nodes around a node.
package com.intellij.psi.formatter;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class FormatterUtil {
  /** Whether a sibling before the node is of one of the types. */
  public static boolean hasPrecedingSiblingOfType(@NotNull ASTNode node, IElementType @NotNull ... types) {
    for (ASTNode prev = node.getTreePrev(); prev != null; prev = prev.getTreePrev()) {
      for (IElementType type : types) {
        if (prev.getElementType() == type) return true;
      }
    }
    return false;
  }
}
