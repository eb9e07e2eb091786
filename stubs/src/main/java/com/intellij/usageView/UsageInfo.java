// Stand-in for the host platform's UsageInfo: a usage a refactoring found: a reference to the element it changes.
package com.intellij.usageView;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UsageInfo {
  private final PsiReference myReference;

  public UsageInfo(@NotNull PsiReference reference) {
    myReference = reference;
  }

  public @Nullable PsiReference getReference() {
    return myReference;
  }

  public PsiElement getElement() {
    return myReference.getElement();
  }
}
