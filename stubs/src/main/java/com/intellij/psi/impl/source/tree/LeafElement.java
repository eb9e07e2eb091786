// Stand-in for the host platform's LeafElement: a token of a syntax tree, with its text.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LeafElement extends TreeElement {
  private final CharSequence myText;

  public LeafElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type);
    myText = text;
  }

  @Override
  protected @NotNull TreeElement copyNode() {
    if (getElementType() instanceof com.intellij.psi.tree.ILeafElementType leaf) return (TreeElement)leaf.createLeafNode(myText);
    try {
      return getClass().getConstructor(IElementType.class, CharSequence.class).newInstance(getElementType(), myText);
    }
    catch (ReflectiveOperationException e) {
      return new LeafPsiElement(getElementType(), myText);
    }
  }

  @Override
  public @NotNull CharSequence getChars() {
    return myText;
  }

  @Override
  public int getTextLength() {
    return myText.length();
  }

  @Override
  public @Nullable ASTNode getFirstChildNode() {
    return null;
  }

  @Override
  public @Nullable ASTNode getLastChildNode() {
    return null;
  }

  @Override
  public ASTNode @NotNull [] getChildren(@Nullable TokenSet filter) {
    return EMPTY_ARRAY;
  }

  @Override
  public @Nullable ASTNode findChildByType(@NotNull IElementType type) {
    return null;
  }

  @Override
  public @Nullable ASTNode findChildByType(@NotNull TokenSet types) {
    return null;
  }

  @Override
  public @Nullable ASTNode findLeafElementAt(int offset) {
    return offset >= 0 && offset < getTextLength() ? this : null;
  }

  @Override
  public void addChild(@NotNull ASTNode child, @Nullable ASTNode anchorBefore) {
    throw new UnsupportedOperationException("A leaf has no children");
  }

  @Override
  public void removeChild(@NotNull ASTNode child) {
    throw new UnsupportedOperationException("A leaf has no children");
  }

  @Override
  public void replaceChild(@NotNull ASTNode oldChild, @NotNull ASTNode newChild) {
    throw new UnsupportedOperationException("A leaf has no children");
  }

  @Override
  public PsiElement getPsi() {
    return this instanceof PsiElement ? (PsiElement)this : null;
  }

  /** Puts a leaf of the same type with the text in this one's place. */
  public @NotNull LeafElement replaceWithText(@NotNull String text) {
    // This stub always makes a plain LeafElement, whose getPsi gives null; the platform builds the
    // new leaf through ASTFactory for the type.
    LeafElement leaf = new LeafElement(getElementType(), text);
    getTreeParent().replaceChild(this, leaf);
    return leaf;
  }
}
