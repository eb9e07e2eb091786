// Stand-in for the host platform's ASTBlock: a block made for a node of the tree.
package com.intellij.formatting;

import com.intellij.lang.ASTNode;

public interface ASTBlock extends Block {
  ASTNode getNode();
}
