// Stand-in for the host platform's ASTNode: a node of a file's syntax tree, by type, text range and children.
package com.intellij.lang;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ASTNode extends UserDataHolder {
  ASTNode[] EMPTY_ARRAY = new ASTNode[0];

  @NotNull IElementType getElementType();

  @NotNull String getText();

  @NotNull CharSequence getChars();

  boolean textContains(char c);

  /** The offset of the node in its file. */
  int getStartOffset();

  int getTextLength();

  @NotNull TextRange getTextRange();

  @Nullable ASTNode getTreeParent();

  @Nullable ASTNode getFirstChildNode();

  @Nullable ASTNode getLastChildNode();

  @Nullable ASTNode getTreeNext();

  @Nullable ASTNode getTreePrev();

  /** The children whose types are in the filter, or all children for a null filter. */
  ASTNode @NotNull [] getChildren(@Nullable TokenSet filter);

  @Nullable ASTNode findChildByType(@NotNull IElementType type);

  @Nullable ASTNode findChildByType(@NotNull TokenSet types);

  /** The first child from the anchor on (the anchor included) whose type is one of the types. */
  default @Nullable ASTNode findChildByType(@NotNull TokenSet types, @Nullable ASTNode anchor) {
    for (ASTNode child = anchor; child != null; child = child.getTreeNext()) {
      if (types.contains(child.getElementType())) return child;
    }
    return null;
  }

  /** The leaf that holds the given offset, relative to this node's start. */
  @Nullable ASTNode findLeafElementAt(int offset);

  void addChild(@NotNull ASTNode child, @Nullable ASTNode anchorBefore);

  void removeChild(@NotNull ASTNode child);

  void replaceChild(@NotNull ASTNode oldChild, @NotNull ASTNode newChild);

  PsiElement getPsi();

  <T extends PsiElement> T getPsi(@NotNull Class<T> clazz);

  /** A copy of the node and the nodes below it, in no tree. */
  @NotNull ASTNode copyElement();
}
