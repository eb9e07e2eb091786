package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MethodImpl extends PhpPsiElementImpl implements Method {
  public MethodImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public String getName() {
    boolean afterFunction = false;
    for (ASTNode node = getNode().getFirstChildNode(); node != null; node = node.getTreeNext()) {
      if (afterFunction && (node.getElementType() == PhpTokenTypes.IDENTIFIER || node.getElementType() == PhpTokenTypes.KEYWORD)) {
        return node.getText();
      }
      if (node.getElementType() == PhpTokenTypes.KEYWORD && node.getText().equalsIgnoreCase("function")) {
        afterFunction = true;
      }
    }
    return "";
  }

  @Override
  @Nullable
  public PhpDocComment getDocComment() {
    PsiElement first = getFirstChild();
    return first instanceof PhpDocComment ? (PhpDocComment)first : null;
  }

  @Override
  @Nullable
  public PhpClass getContainingClass() {
    PsiElement parent = getParent();
    return parent instanceof PhpClass ? (PhpClass)parent : null;
  }

  @Override
  public String toString() {
    return "Method(" + getName() + ")";
  }
}
