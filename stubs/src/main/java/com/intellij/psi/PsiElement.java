// Stand-in for the host platform's PsiElement: an element of a file's program structure over a node of its syntax tree.
// Every navigation member works from getNode(); elements without a node (directories) override them.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;

public interface PsiElement extends UserDataHolder, Iconable {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  ASTNode getNode();

  default @NotNull Language getLanguage() {
    return getNode().getElementType().getLanguage();
  }

  default PsiElement getParent() {
    ASTNode parent = getNode().getTreeParent();
    return parent == null ? null : parent.getPsi();
  }

  default PsiElement @NotNull [] getChildren() {
    List<PsiElement> result = new ArrayList<>();
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      result.add(child.getPsi());
    }
    return result.toArray(EMPTY_ARRAY);
  }

  default PsiElement getFirstChild() {
    ASTNode child = getNode().getFirstChildNode();
    return child == null ? null : child.getPsi();
  }

  default PsiElement getLastChild() {
    ASTNode child = getNode().getLastChildNode();
    return child == null ? null : child.getPsi();
  }

  default PsiElement getNextSibling() {
    ASTNode next = getNode().getTreeNext();
    return next == null ? null : next.getPsi();
  }

  default PsiElement getPrevSibling() {
    ASTNode prev = getNode().getTreePrev();
    return prev == null ? null : prev.getPsi();
  }

  default PsiFile getContainingFile() {
    for (PsiElement e = this; e != null; e = e.getParent()) {
      if (e instanceof PsiFile) return (PsiFile)e;
    }
    return null;
  }

  default @NotNull Project getProject() {
    PsiFile file = getContainingFile();
    if (file == null) throw new PsiInvalidElementAccessException(this);
    return file.getProject();
  }

  default PsiManager getManager() {
    PsiFile file = getContainingFile();
    return file == null ? null : file.getManager();
  }

  default String getText() {
    return getNode().getText();
  }

  default TextRange getTextRange() {
    return getNode().getTextRange();
  }

  default int getStartOffsetInParent() {
    ASTNode node = getNode();
    ASTNode parent = node.getTreeParent();
    return parent == null ? 0 : node.getStartOffset() - parent.getStartOffset();
  }

  default int getTextLength() {
    return getNode().getTextLength();
  }

  default int getTextOffset() {
    return getNode().getStartOffset();
  }

  default boolean textMatches(@NotNull CharSequence text) {
    return getText().contentEquals(text);
  }

  default boolean textContains(char c) {
    return getNode().textContains(c);
  }

  /** The leaf element at the given offset relative to this element's start. */
  default @Nullable PsiElement findElementAt(int offset) {
    ASTNode leaf = getNode().findLeafElementAt(offset);
    return leaf == null ? null : leaf.getPsi();
  }

  default boolean isValid() {
    PsiFile file = getContainingFile();
    return file != null && (file == this || file.isValid());
  }

  default boolean isPhysical() {
    PsiFile file = getContainingFile();
    return file != null && file.isPhysical();
  }

  default boolean isWritable() {
    return isPhysical();
  }

  default @Nullable PsiReference getReference() {
    PsiReference[] references = getReferences();
    return references.length == 0 ? null : references[0];
  }

  default PsiReference @NotNull [] getReferences() {
    return PsiReference.EMPTY_ARRAY;
  }

  default void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  default void acceptChildren(@NotNull PsiElementVisitor visitor) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      child.accept(visitor);
    }
  }

  /** The element this one stands in: its parent, unless it lives in text made for another place. */
  default PsiElement getContext() {
    return getParent();
  }

  default boolean isEquivalentTo(PsiElement another) {
    return this == another;
  }

  /** Offers the declarations this element makes to the processor; false when the processor stopped. */
  default boolean processDeclarations(@NotNull com.intellij.psi.scope.PsiScopeProcessor processor, @NotNull ResolveState state,
                                      @Nullable PsiElement lastParent, @NotNull PsiElement place) {
    return true;
  }

  default @NotNull PsiElement getNavigationElement() {
    return this;
  }

  /** The reference at the offset relative to this element's start: of the leaf there or of one of its parents. */
  default @Nullable PsiReference findReferenceAt(int offset) {
    int start = getTextRange().getStartOffset();
    for (PsiElement e = findElementAt(offset); e != null; e = e.getParent()) {
      for (PsiReference reference : e.getReferences()) {
        int at = start + offset - e.getTextRange().getStartOffset();
        TextRange range = reference.getRangeInElement();
        if (range.getStartOffset() <= at && at <= range.getEndOffset()) return reference;
      }
      if (e == this) break;
    }
    return null;
  }

  /** Puts the element among this one's children before the anchor (last, without one); returns it as it stands there. */
  default PsiElement addBefore(@NotNull PsiElement element, @Nullable PsiElement anchor) {
    getNode().addChild(element.getNode(), anchor != null ? anchor.getNode() : null);
    return element.getNode().getPsi();
  }

  /** Puts the element among this one's children after the anchor (first, without one); returns it as it stands there. */
  default PsiElement addAfter(@NotNull PsiElement element, @Nullable PsiElement anchor) {
    getNode().addChild(element.getNode(), anchor != null ? anchor.getNode().getTreeNext() : getNode().getFirstChildNode());
    return element.getNode().getPsi();
  }

  /** Takes this element's children from FIRST to LAST (both included) out of it. */
  default void deleteChildRange(@NotNull PsiElement first, @NotNull PsiElement last) throws com.intellij.util.IncorrectOperationException {
    ASTNode node = first.getNode();
    while (node != null) {
      ASTNode next = node == last.getNode() ? null : node.getTreeNext();
      getNode().removeChild(node);
      node = next;
    }
  }

  /** Puts the siblings from FIRST to LAST (both included) after the anchor, in their order; returns the first as it stands there. */
  default PsiElement addRangeAfter(@NotNull PsiElement first, @NotNull PsiElement last, @Nullable PsiElement anchor)
    throws com.intellij.util.IncorrectOperationException {
    java.util.List<ASTNode> nodes = new java.util.ArrayList<>();
    for (ASTNode node = first.getNode(); node != null; node = node == last.getNode() ? null : node.getTreeNext()) nodes.add(node);
    ASTNode before = anchor != null ? anchor.getNode().getTreeNext() : getNode().getFirstChildNode();
    for (ASTNode node : nodes) getNode().addChild(node, before);
    return nodes.get(0).getPsi();
  }

  /** A copy of the element, in no tree. */
  default PsiElement copy() {
    return getNode().copyElement().getPsi();
  }

  /** Whether the element's text is this one's. */
  default boolean textMatches(@NotNull PsiElement element) {
    return textMatches(element.getText());
  }

  /** Puts the element in the place of this one in the tree; returns the element as it stands there. */
  default PsiElement replace(@NotNull PsiElement newElement) {
    ASTNode parent = getNode().getTreeParent();
    if (parent == null) throw new com.intellij.util.IncorrectOperationException("Cannot replace the root of a tree");
    parent.replaceChild(getNode(), newElement.getNode());
    return newElement.getNode().getPsi();
  }

  /**
   * Puts the siblings first to last (of another tree, such as one parsed from text) before the anchor, a child of this
   * element, as replace puts its element; returns the first of them as it stands here.
   */
  default PsiElement addRangeBefore(@NotNull PsiElement first, @NotNull PsiElement last, @NotNull PsiElement anchor) {
    java.util.List<ASTNode> nodes = new ArrayList<>();
    for (ASTNode node = first.getNode(); node != null; node = node.getTreeNext()) {
      nodes.add(node);
      if (node == last.getNode()) break;
    }
    for (ASTNode node : nodes) getNode().addChild(node, anchor.getNode());
    return first.getNode().getPsi();
  }

  /** Takes the element out of its tree. */
  default void delete() {
    ASTNode parent = getNode().getTreeParent();
    if (parent == null) throw new com.intellij.util.IncorrectOperationException("Cannot delete the root of a tree");
    parent.removeChild(getNode());
  }

  @Override
  default @Nullable Icon getIcon(int flags) {
    return null;
  }

  /** Where the names the element uses are looked for: the files of its project. */
  default @NotNull com.intellij.psi.search.GlobalSearchScope getResolveScope() {
    return com.intellij.psi.search.GlobalSearchScope.allScope(getProject());
  }

  /** Where the element may be used: the files of its project. */
  default @NotNull com.intellij.psi.search.SearchScope getUseScope() {
    return com.intellij.psi.search.GlobalSearchScope.allScope(getProject());
  }
}
