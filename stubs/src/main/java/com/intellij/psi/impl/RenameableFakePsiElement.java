// Stand-in for the host platform's RenameableFakePsiElement: an element without a node of its own (a name that no
// text defines) under a parent element; it lives in its parent's file, and renaming it changes no text.
package com.intellij.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class RenameableFakePsiElement extends FakePsiElement {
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
  public PsiElement getParent() {
    return myParent;
  }

  // the file and validity are the parent's given (a subclass may find its parent by its file)
  @Override
  public PsiFile getContainingFile() {
    return myParent == null ? null : myParent.getContainingFile();
  }

  @Override
  public boolean isValid() {
    return myParent == null || myParent.isValid();
  }
}
