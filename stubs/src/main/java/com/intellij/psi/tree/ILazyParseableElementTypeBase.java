// Stand-in for the host platform's ILazyParseableElementTypeBase: a node type (of any class) whose nodes keep their text
// until their children are first asked for, then parse it themselves.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;

public interface ILazyParseableElementTypeBase {
  /** Parses the chameleon's text; the children of the node returned become the chameleon's children. */
  ASTNode parseContents(@NotNull ASTNode chameleon);
}
