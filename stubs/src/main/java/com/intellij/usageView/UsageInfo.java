// Stand-in for the host platform's UsageInfo: a usage a refactoring found: a reference, or an element.
package com.intellij.usageView;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UsageInfo {
  public static final UsageInfo[] EMPTY_ARRAY = new UsageInfo[0];

  private final PsiElement myElement;
  private final PsiReference myReference;

  public UsageInfo(@NotNull PsiReference reference) {
    myElement = reference.getElement();
    myReference = reference;
  }

  public UsageInfo(@NotNull PsiElement element) {
    myElement = element;
    myReference = null;
  }

  /** The element of the usage, null once it is gone from its file. */
  public @Nullable PsiElement getElement() {
    return myElement.isValid() ? myElement : null;
  }

  public @Nullable PsiReference getReference() {
    return myReference;
  }
}
