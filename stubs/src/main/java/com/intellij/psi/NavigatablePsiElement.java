// Stand-in for the host platform's NavigatablePsiElement: an element one can go to.
package com.intellij.psi;

public interface NavigatablePsiElement extends PsiElement {
  default void navigate(boolean requestFocus) {
  }

  default boolean canNavigate() {
    return false;
  }
}
