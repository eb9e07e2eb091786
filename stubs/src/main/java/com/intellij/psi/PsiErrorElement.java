// Stand-in for the host platform's PsiErrorElement: the node a parser makes where the text breaks its grammar.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiErrorElement extends PsiElement {
  @NotNull String getErrorDescription();
}
