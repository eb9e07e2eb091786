/*
 * A list element returns its composite children, in order, as the parameters of a declaration or
 * the arguments of a call.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.jetbrains.php.lang.psi.elements.ParameterList;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ParameterListImpl extends PhpPsiElementImpl implements ParameterList {
  public ParameterListImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * The composite children: the parameters, or the argument expressions (a named argument's name is a token before it).
   */
  @Override
  @NotNull
  public PsiElement[] getParameters() {
    List<PsiElement> result = new ArrayList<PsiElement>();
    for (ASTNode node = getNode().getFirstChildNode(); node != null; node = node.getTreeNext()) {
      // The first-child check leaves out leaf tokens such as commas, parentheses and whitespace,
      // and error elements are left out as well, so only complete parameters or expressions are
      // returned.
      if (node.getFirstChildNode() != null && !(node.getPsi() instanceof PsiErrorElement)) {
        result.add(node.getPsi());
      }
    }
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Override
  public String toString() {
    return "ParameterList";
  }
}
