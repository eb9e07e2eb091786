// Stand-in for the host platform's PsiElementUsage: a usage that is an element; a non-code usage lies outside the code.
package com.intellij.usages.rules;

import com.intellij.psi.PsiElement;
import com.intellij.usages.Usage;

public interface PsiElementUsage extends Usage {
  PsiElement getElement();

  boolean isNonCodeUsage();
}
