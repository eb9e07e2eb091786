// Stand-in for the host platform's SurroundDescriptor: finds what can be surrounded in a selection and offers the
// surrounders for it (<lang.surroundDescriptor language="..." implementationClass="..."/>).
package com.intellij.lang.surroundWith;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public interface SurroundDescriptor {
  @NotNull PsiElement[] getElementsToSurround(PsiFile file, int startOffset, int endOffset);

  @NotNull Surrounder[] getSurrounders();

  /** Whether only this descriptor's surrounders are offered when it finds elements. */
  boolean isExclusive();
}
