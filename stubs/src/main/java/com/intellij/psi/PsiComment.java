// Stand-in for the host platform's PsiComment: a comment leaf.
package com.intellij.psi;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public interface PsiComment extends PsiElement {
  @NotNull IElementType getTokenType();
}
