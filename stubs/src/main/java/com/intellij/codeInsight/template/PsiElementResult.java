// Stand-in for the host platform's PsiElementResult: a template variable's value that is an element (its text).
package com.intellij.codeInsight.template;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public class PsiElementResult implements Result {
  private final PsiElement myElement;

  public PsiElementResult(@Nullable PsiElement element) {
    myElement = element;
  }

  public @Nullable PsiElement getElement() {
    return myElement;
  }

  @Override
  public String toString() {
    return myElement == null ? null : myElement.getText();
  }
}
