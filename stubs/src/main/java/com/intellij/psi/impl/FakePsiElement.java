// Stand-in for the host platform's FakePsiElement: an element with no text of its own (a name that some other element
// implies), under the parent element a subclass names; it lives in its parent's file and is shown by its name.
package com.intellij.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.navigation.ItemPresentation;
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

public abstract class FakePsiElement extends UserDataHolderBase implements PsiNamedElement, ItemPresentation {
  @Override
  public abstract PsiElement getParent();

  @Override
  public @Nullable String getName() {
    return null;
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    throw new IncorrectOperationException(this + " cannot be renamed");
  }

  @Override
  public @Nullable String getPresentableText() {
    return getName();
  }

  @Override
  public @Nullable String getLocationString() {
    return null;
  }

  @Override
  public @Nullable Icon getIcon(boolean open) {
    return null;
  }

  @Override
  public ASTNode getNode() {
    return null;
  }

  @Override
  public PsiFile getContainingFile() {
    PsiElement parent = getParent();
    return parent == null ? null : parent.getContainingFile();
  }

  @Override
  public @NotNull Project getProject() {
    return getContainingFile().getProject();
  }

  @Override
  public PsiManager getManager() {
    PsiFile file = getContainingFile();
    return file == null ? null : file.getManager();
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
    PsiElement parent = getParent();
    return parent == null || parent.isValid();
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
