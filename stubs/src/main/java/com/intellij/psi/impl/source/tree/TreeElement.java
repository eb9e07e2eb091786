// Stand-in for the host platform's TreeElement: a node of a syntax tree linked to its parent and siblings; it is its own
// light node too.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public abstract class TreeElement extends UserDataHolderBase implements ASTNode, LighterASTNode {
  private final IElementType myType;
  CompositeElement myParent;
  TreeElement myNext;
  TreeElement myPrev;
  private int myOffsetInParent = -1;

  protected TreeElement(@NotNull IElementType type) {
    myType = type;
  }

  @Override
  public @NotNull IElementType getElementType() {
    return myType;
  }

  @Override
  public IElementType getTokenType() {
    return myType;
  }

  @Override
  public CompositeElement getTreeParent() {
    return myParent;
  }

  @Override
  public TreeElement getTreeNext() {
    return myNext;
  }

  @Override
  public TreeElement getTreePrev() {
    return myPrev;
  }

  public int getStartOffsetInParent() {
    if (myParent == null) return 0;
    if (myOffsetInParent < 0) {
      TreeElement first = this;
      while (first.myPrev != null && first.myPrev.myOffsetInParent < 0) first = first.myPrev;
      int offset = first.myPrev == null ? 0 : first.myPrev.myOffsetInParent + first.myPrev.getTextLength();
      for (TreeElement e = first; e != myNext; e = e.myNext) {
        e.myOffsetInParent = offset;
        offset += e.getTextLength();
      }
    }
    return myOffsetInParent;
  }

  @Override
  public int getStartOffset() {
    int offset = 0;
    for (TreeElement e = this; e.myParent != null; e = e.myParent) offset += e.getStartOffsetInParent();
    return offset;
  }

  @Override
  public int getEndOffset() {
    return getStartOffset() + getTextLength();
  }

  @Override
  public @NotNull TextRange getTextRange() {
    int start = getStartOffset();
    return new TextRange(start, start + getTextLength());
  }

  @Override
  public @NotNull String getText() {
    return getChars().toString();
  }

  @Override
  public boolean textContains(char c) {
    CharSequence chars = getChars();
    for (int i = 0; i < chars.length(); i++) {
      if (chars.charAt(i) == c) return true;
    }
    return false;
  }

  @Override
  public <T extends PsiElement> T getPsi(@NotNull Class<T> clazz) {
    PsiElement psi = getPsi();
    if (!clazz.isInstance(psi)) throw new IllegalStateException("Element " + psi + " is not a " + clazz.getName());
    return clazz.cast(psi);
  }

  /** Forgets the cached offsets and lengths that a change below this node makes wrong. */
  void invalidateCaches() {
    for (TreeElement e = this; e != null; e = e.myParent) {
      e.clearOwnCaches();
      for (TreeElement s = e.myNext; s != null; s = s.myNext) s.myOffsetInParent = -1;
      e.myOffsetInParent = -1;
    }
  }

  void clearOwnCaches() {
  }

  void resetOffset() {
    myOffsetInParent = -1;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myType + ")";
  }

  public void acceptTree(@NotNull RecursiveTreeElementWalkingVisitor visitor) {
    visitor.visit(this);
  }

  /** A node of the same kind and text, its children copies of this one's. */
  @Override
  public @NotNull ASTNode copyElement() {
    // The copy here has no parent, so its offsets start at 0; the platform's copy is put in a
    // dummy holder.
    TreeElement copy = copyNode();
    if (copy instanceof CompositeElement composite && !(copy instanceof LazyParseableElement)) {
      for (ASTNode child = getFirstChildNode(); child != null; child = child.getTreeNext()) {
        composite.rawAddChild((TreeElement)child.copyElement());
      }
    }
    return copy;
  }

  /** A node of the same kind without children. */
  protected abstract @NotNull TreeElement copyNode();
}
