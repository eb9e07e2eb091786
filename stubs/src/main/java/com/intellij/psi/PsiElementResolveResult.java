// Stand-in for the host platform's PsiElementResolveResult: a resolve result holding one element.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

/**
 * No equals or hashCode here, so results compare by identity, unlike the platform's, which
 * compares elements.
 */
public class PsiElementResolveResult implements ResolveResult {
  private final PsiElement myElement;
  private final boolean myValidResult;

  public PsiElementResolveResult(@NotNull PsiElement element) {
    this(element, true);
  }

  public PsiElementResolveResult(@NotNull PsiElement element, boolean validResult) {
    myElement = element;
    myValidResult = validResult;
  }

  public static ResolveResult @NotNull [] createResults(@NotNull java.util.Collection<? extends PsiElement> elements) {
    ResolveResult[] results = new ResolveResult[elements.size()];
    int i = 0;
    for (PsiElement element : elements) results[i++] = new PsiElementResolveResult(element);
    return results;
  }

  @Override
  public @NotNull PsiElement getElement() {
    return myElement;
  }

  @Override
  public boolean isValidResult() {
    return myValidResult;
  }

  @Override
  public String toString() {
    return "PsiElementResolveResult: " + myElement;
  }
}
