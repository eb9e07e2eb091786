// Stand-in for the host platform's PsiTreeChangeEvent: what changed in an element tree; the elements a kind of change
// does not name are null.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.EventObject;

/**
 * Unlike the host platform, whose event class is abstract and sets its fields only in its
 * implementation, this one is made and filled directly.
 */
public class PsiTreeChangeEvent extends EventObject {
  private PsiElement myParent;
  private PsiElement myOldParent;
  private PsiElement myChild;
  private PsiElement myNewChild;
  private PsiElement myElement;
  private PsiFile myFile;

  public PsiTreeChangeEvent(@NotNull PsiManager manager) {
    super(manager);
  }

  public @Nullable PsiElement getParent() {
    return myParent;
  }

  public void setParent(@Nullable PsiElement parent) {
    myParent = parent;
  }

  public @Nullable PsiElement getOldParent() {
    return myOldParent;
  }

  public void setOldParent(@Nullable PsiElement oldParent) {
    myOldParent = oldParent;
  }

  public @Nullable PsiElement getChild() {
    return myChild;
  }

  public void setChild(@Nullable PsiElement child) {
    myChild = child;
  }

  public @Nullable PsiElement getNewChild() {
    return myNewChild;
  }

  public void setNewChild(@Nullable PsiElement newChild) {
    myNewChild = newChild;
  }

  public @Nullable PsiElement getElement() {
    return myElement;
  }

  public void setElement(@Nullable PsiElement element) {
    myElement = element;
  }

  public @Nullable PsiFile getFile() {
    return myFile;
  }

  public void setFile(@Nullable PsiFile file) {
    myFile = file;
  }
}
