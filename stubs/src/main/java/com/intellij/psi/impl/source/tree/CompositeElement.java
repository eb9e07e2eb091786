// Stand-in for the host platform's CompositeElement: an inner node of a syntax tree, whose text is its children's.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The stub also tries the language of the enclosing file and throws when neither language has a
 * parser definition; the platform looks only at the element type's language and gives null.
 */
public class CompositeElement extends TreeElement {
  private TreeElement myFirstChild;
  private TreeElement myLastChild;
  private int myCachedLength = -1;
  private String myCachedText;
  private PsiElement myPsi;
  private long myModificationCount;

  public CompositeElement(@NotNull IElementType type) {
    super(type);
  }

  @Override
  protected @NotNull TreeElement copyNode() {
    if (getElementType() instanceof com.intellij.psi.tree.ICompositeElementType composite) return (TreeElement)composite.createCompositeNode();
    return new CompositeElement(getElementType());
  }

  /** Called before the children are read; a lazily parsed node parses its text here. */
  protected void ensureParsed() {
  }

  @Override
  public @NotNull CharSequence getChars() {
    if (myCachedText == null) {
      ensureParsed();
      StringBuilder text = new StringBuilder();
      for (TreeElement child = myFirstChild; child != null; child = child.myNext) text.append(child.getChars());
      myCachedText = text.toString();
    }
    return myCachedText;
  }

  @Override
  public int getTextLength() {
    if (myCachedLength < 0) {
      ensureParsed();
      int length = 0;
      for (TreeElement child = myFirstChild; child != null; child = child.myNext) length += child.getTextLength();
      myCachedLength = length;
    }
    return myCachedLength;
  }

  @Override
  void clearOwnCaches() {
    myCachedLength = -1;
    myCachedText = null;
    myModificationCount++;
  }

  /** Counts the changes of the subtree below the node. */
  public long getModificationCount() {
    return myModificationCount;
  }

  @Override
  public @Nullable TreeElement getFirstChildNode() {
    ensureParsed();
    return myFirstChild;
  }

  @Override
  public @Nullable TreeElement getLastChildNode() {
    ensureParsed();
    return myLastChild;
  }

  @Override
  public ASTNode @NotNull [] getChildren(@Nullable TokenSet filter) {
    List<ASTNode> result = new ArrayList<>();
    for (TreeElement child = getFirstChildNode(); child != null; child = child.myNext) {
      if (filter == null || filter.contains(child.getElementType())) result.add(child);
    }
    return result.toArray(EMPTY_ARRAY);
  }

  @Override
  public @Nullable ASTNode findChildByType(@NotNull IElementType type) {
    for (TreeElement child = getFirstChildNode(); child != null; child = child.myNext) {
      if (child.getElementType() == type) return child;
    }
    return null;
  }

  @Override
  public @Nullable ASTNode findChildByType(@NotNull TokenSet types) {
    for (TreeElement child = getFirstChildNode(); child != null; child = child.myNext) {
      if (types.contains(child.getElementType())) return child;
    }
    return null;
  }

  @Override
  public @Nullable ASTNode findLeafElementAt(int offset) {
    if (offset < 0 || offset >= getTextLength()) return null;
    int start = 0;
    for (TreeElement child = getFirstChildNode(); child != null; child = child.myNext) {
      int length = child.getTextLength();
      if (offset < start + length) return child.findLeafElementAt(offset - start);
      start += length;
    }
    return null;
  }

  /** Appends a child while the tree is built, without any check. */
  public void rawAddChild(@NotNull TreeElement child) {
    child.myParent = this;
    child.myPrev = myLastChild;
    child.myNext = null;
    if (myLastChild == null) myFirstChild = child;
    else myLastChild.myNext = child;
    myLastChild = child;
  }

  /** Removes every child while the tree is built. */
  public void rawRemoveAllChildren() {
    for (TreeElement child = myFirstChild; child != null; child = child.myNext) child.myParent = null;
    myFirstChild = myLastChild = null;
    changed();
  }

  /** Puts the nodes (of another tree, which is dropped) in the place of this node's children. */
  public void rawReplaceChildren(@NotNull List<TreeElement> children) {
    for (TreeElement child = myFirstChild; child != null; child = child.myNext) child.myParent = null;
    myFirstChild = myLastChild = null;
    for (TreeElement child : children) rawAddChild(child);
    changed();
  }

  @Override
  public void addChild(@NotNull ASTNode child, @Nullable ASTNode anchorBefore) {
    addChild(child, anchorBefore, true);
  }

  /** Puts the child before the anchor; a command lays it out when it ends, with the whitespace around it (around). */
  private void addChild(@NotNull ASTNode child, @Nullable ASTNode anchorBefore, boolean around) {
    ensureParsed();
    TreeElement element = (TreeElement)child;
    if (element.myParent != null) element.myParent.removeChild(element);
    TreeElement before = (TreeElement)anchorBefore;
    if (before == null) {
      rawAddChild(element);
    }
    else {
      if (before.myParent != this) throw new IllegalArgumentException(anchorBefore + " is not a child of " + this);
      element.myParent = this;
      element.myNext = before;
      element.myPrev = before.myPrev;
      if (before.myPrev == null) myFirstChild = element;
      else before.myPrev.myNext = element;
      before.myPrev = element;
    }
    changed();
    com.intellij.psi.impl.source.PostprocessReformattingAspect.postpone(element, around);
  }

  @Override
  public void removeChild(@NotNull ASTNode child) {
    ensureParsed();
    TreeElement element = (TreeElement)child;
    if (element.myParent != this) throw new IllegalArgumentException(child + " is not a child of " + this);
    if (element.myPrev == null) myFirstChild = element.myNext;
    else element.myPrev.myNext = element.myNext;
    if (element.myNext == null) myLastChild = element.myPrev;
    else element.myNext.myPrev = element.myPrev;
    element.myParent = null;
    element.myNext = element.myPrev = null;
    changed();
  }

  @Override
  public void replaceChild(@NotNull ASTNode oldChild, @NotNull ASTNode newChild) {
    addChild(newChild, oldChild, false);
    removeChild(oldChild);
  }

  private void changed() {
    for (TreeElement child = myFirstChild; child != null; child = child.myNext) child.resetOffset();
    invalidateCaches();
    host.HostPsiDocumentManager.treeChanged(this);
  }

  @Override
  public PsiElement getPsi() {
    if (this instanceof PsiElement) return (PsiElement)this;
    if (myPsi == null) myPsi = createPsi();
    return myPsi;
  }

  /** The element the parser definition of the node's language (or of its file's language) makes for the node. */
  protected PsiElement createPsi() {
    Language language = getElementType().getLanguage();
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (definition == null) {
      for (TreeElement e = getTreeParent(); e != null && definition == null; e = e.getTreeParent()) {
        if (e instanceof FileElement) {
          PsiFile file = (PsiFile)e.getPsi();
          if (file != null) definition = LanguageParserDefinitions.INSTANCE.forLanguage(file.getLanguage());
        }
      }
    }
    if (definition == null) throw new IllegalStateException("No parser definition makes an element for " + this);
    return definition.createElement(this);
  }
}
