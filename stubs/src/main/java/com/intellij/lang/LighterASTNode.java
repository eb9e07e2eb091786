// Stand-in for the host platform's LighterASTNode: a node of the light tree that a PsiBuilder builds, by type and range.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface LighterASTNode {
  IElementType getTokenType();

  int getStartOffset();

  int getEndOffset();
}
