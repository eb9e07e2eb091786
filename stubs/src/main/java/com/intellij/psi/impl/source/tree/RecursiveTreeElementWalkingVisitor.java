// Stand-in for the host platform's RecursiveTreeElementWalkingVisitor: visits a node of a tree and the nodes below it,
// in order; a subclass visiting a node may skip its children by not calling super.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;

public abstract class RecursiveTreeElementWalkingVisitor {
  protected void visitNode(TreeElement element) {
    for (ASTNode child = element.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      visitNode((TreeElement)child);
    }
    elementFinished(element);
  }

  /** Called after the children of a node the walk went into were visited. */
  protected void elementFinished(@NotNull ASTNode element) {
  }

  /** Starts at the element. */
  public void visit(@NotNull TreeElement element) {
    visitNode(element);
  }
}
