package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.jetbrains.php.lang.psi.PhpCodeEditUtil;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * An element of a PHP file over its node.
 */
public class PhpPsiElementImpl extends ASTWrapperPsiElement implements PhpPsiElement {
  public PhpPsiElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void delete() {
    PhpCodeEditUtil.replaceText(getContainingFile(), getTextRange().getStartOffset(), getTextRange().getEndOffset(), "");
  }
}
