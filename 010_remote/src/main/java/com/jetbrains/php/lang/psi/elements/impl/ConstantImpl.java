/*
 * Gives a constant of a const statement its name from its first token and its doc comment from the
 * statement around it. Its type comes through PhpResolveUtil. Visitors for PHP see it as a
 * constant; other visitors see a plain element.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.resolve.PhpResolveUtil;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A constant of a const statement; the doc comment belongs to the statement.
 */
public class ConstantImpl extends PhpPsiElementImpl implements Constant {
  public ConstantImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public String getName() {
    ASTNode name = getNameNode();
    return name == null ? "" : name.getText();
  }

  @Override
  @Nullable
  public ASTNode getNameNode() {
    // The first child token is taken as the name whatever its type; a node with no children gives
    // null, and so an empty name.
    return getNode().getFirstChildNode();
  }

  @Override
  @Nullable
  public PhpDocComment getDocComment() {
    // Only a doc comment that is the statement's first child counts, so in "const A = 1, B = 2;"
    // both constants share it.
    PsiElement first = getParent().getFirstChild();
    return first instanceof PhpDocComment ? (PhpDocComment)first : null;
  }

  @Override
  @NotNull
  public PhpType getType() {
    // Resolved from this constant's own node, through PhpResolveUtil.
    return PhpResolveUtil.declaredOrValueType(getNode(), this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof PhpElementVisitor) {
      ((PhpElementVisitor)visitor).visitPhpConstant(this);
    }
    else {
      // Visitors that are not PHP visitors fall back to visitElement, so generic tree walks still
      // reach the constant.
      visitor.visitElement(this);
    }
  }

  @Override
  public String toString() {
    return "Constant(" + getName() + ")";
  }
}
