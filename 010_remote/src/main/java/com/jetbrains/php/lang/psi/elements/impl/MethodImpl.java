/*
 * A PHP method element: it finds its class only as its direct parent, sends PHP visitors to
 * visitPhpMethod and other visitors to visitElement, and prints itself as Method(name).
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MethodImpl extends FunctionImpl implements Method {
  public MethodImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public PhpClass getContainingClass() {
    // Only a direct PhpClass parent counts; any other parent gives null, with no walk further up
    // the tree.
    PsiElement parent = getParent();
    return parent instanceof PhpClass ? (PhpClass)parent : null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof PhpElementVisitor) {
      ((PhpElementVisitor)visitor).visitPhpMethod(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Override
  public String toString() {
    return "Method(" + getName() + ")";
  }
}
