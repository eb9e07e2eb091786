// Stand-in for the host platform's RenameableFakePsiElement: an element without a node of its own (a name that no
// text defines) under a parent element; it lives in its parent's file, and renaming it changes no text.
package com.intellij.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class RenameableFakePsiElement extends UserDataHolderBase implements PsiNamedElement {
  private final PsiElement myParent;

  protected RenameableFakePsiElement(@Nullable PsiElement parent) {
    myParent = parent;
  }

  /** What the element is, as users read it ("column", "schema"). */
  public abstract String getTypeName();

  public abstract @Nullable Icon getIcon();

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    return this;
  }

  @Override
  public ASTNode getNode() {
    return null;
  }

  @Override
  public PsiElement getParent() {
    return myParent;
  }

  @Override
  public PsiFile getContainingFile() {
    return myParent == null ? null : myParent.getContainingFile();
  }

  @Override
  public @NotNull Project getProject() {
    return getContainingFile().getProject();
  }

  @Override
  public PsiManager getManager() {
    return getContainingFile().getManager();
  }

  @Override
  public @NotNull Language getLanguage() {
    PsiFile file = getContainingFile();
    return file == null ? Language.ANY : file.getLanguage();
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  public PsiElement getFirstChild() {
    return null;
  }

  @Override
  public PsiElement getLastChild() {
    return null;
  }

  @Override
  public PsiElement getNextSibling() {
    return null;
  }

  @Override
  public PsiElement getPrevSibling() {
    return null;
  }

  @Override
  public String getText() {
    return null;
  }

  @Override
  public TextRange getTextRange() {
    return null;
  }

  @Override
  public int getStartOffsetInParent() {
    return 0;
  }

  @Override
  public int getTextLength() {
    return 0;
  }

  @Override
  public int getTextOffset() {
    return 0;
  }

  @Override
  public boolean textMatches(@NotNull CharSequence text) {
    return false;
  }

  @Override
  public boolean textContains(char c) {
    return false;
  }

  @Override
  public @Nullable PsiElement findElementAt(int offset) {
    return null;
  }

  @Override
  public boolean isValid() {
    return myParent == null || myParent.isValid();
  }

  @Override
  public boolean isPhysical() {
    return false;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + getName();
  }
}
