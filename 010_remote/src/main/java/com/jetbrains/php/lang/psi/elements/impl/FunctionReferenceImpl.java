/*
 * Reads a call's name from the call node's leading leaf tokens, and hands the search for the
 * called function to PhpResolveUtil. The scan stops at the first child that has children of its
 * own, such as the argument list, so argument text never becomes part of the name.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.resolve.PhpResolveUtil;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A call of a function by its name as written (its tokens are the call's first children), or of a value.
 */
public class FunctionReferenceImpl extends PhpPsiElementImpl implements FunctionReference {
  public FunctionReferenceImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public String getName() {
    ASTNode name = getNameNode();
    return name == null ? null : name.getText();
  }

  /**
   * The last part of the name written before the arguments; null when a value is called.
   */
  @Override
  @Nullable
  public ASTNode getNameNode() {
    ASTNode name = null;
    // Each identifier or keyword overwrites the last one found, so "\A\B\f(...)" ends at f.
    // Leading tokens without either type give null.
    for (ASTNode node = getNode().getFirstChildNode(); node != null && node.getFirstChildNode() == null; node = node.getTreeNext()) {
      if (node.getElementType() == PhpTokenTypes.IDENTIFIER || node.getElementType() == PhpTokenTypes.KEYWORD) {
        name = node;
      }
    }
    return name;
  }

  /**
   * The name as written: f, A\f, \A\f, namespace\f.
   */
  @NotNull
  public String getWrittenName() {
    StringBuilder name = new StringBuilder();
    // The same leaf scan as getNameNode, but it also keeps backslashes, so "\A\f" comes back as
    // written. Other leaf tokens are not appended.
    for (ASTNode node = getNode().getFirstChildNode(); node != null && node.getFirstChildNode() == null; node = node.getTreeNext()) {
      if (node.getElementType() == PhpTokenTypes.IDENTIFIER || node.getElementType() == PhpTokenTypes.KEYWORD ||
          node.getElementType() == PhpTokenTypes.BACKSLASH) {
        name.append(node.getText());
      }
    }
    return name.toString();
  }

  @Override
  @Nullable
  public ParameterList getParameterList() {
    ParameterList list = null;
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      // Each ParameterList child overwrites the one found before it, so the last one wins; null is
      // returned when there is none.
      if (child instanceof ParameterList) list = (ParameterList)child;
    }
    return list;
  }

  @Override
  @Nullable
  public PsiElement resolve() {
    // The search for the called function is left wholly to PhpResolveUtil.
    return PhpResolveUtil.resolveFunction(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof PhpElementVisitor) {
      ((PhpElementVisitor)visitor).visitPhpFunctionCall(this);
    }
    else {
      // Visitors that are not PHP visitors fall back to visitElement.
      visitor.visitElement(this);
    }
  }

  @Override
  public String toString() {
    // A call of a value has a null name and shows as "FunctionReference(null)".
    return "FunctionReference(" + getName() + ")";
  }
}
