/*
 * A parameter element takes its name from its variable token and counts as variadic when a ...
 * operation is among its children. It gets its type from PhpResolveUtil.declaredOrValueType: the
 * declared type if there is one, else the type of the default value after =.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.resolve.PhpResolveUtil;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ParameterImpl extends PhpPsiElementImpl implements Parameter {
  public ParameterImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public String getName() {
    ASTNode name = getNameNode();
    // substring(1) drops the leading $, so $x gives x; with no variable token the name is the
    // empty string.
    return name == null ? "" : name.getText().substring(1);
  }

  @Override
  @Nullable
  public ASTNode getNameNode() {
    return getNode().findChildByType(PhpTokenTypes.VARIABLE);
  }

  @Override
  @Nullable
  public PhpDocComment getDocComment() {
    return null;
  }

  @Override
  public boolean isVariadic() {
    // Any ... operation among the direct children marks the parameter variadic, wherever it
    // stands.
    for (ASTNode node = getNode().getFirstChildNode(); node != null; node = node.getTreeNext()) {
      if (node.getElementType() == PhpTokenTypes.OPERATION && node.getText().equals("...")) {
        return true;
      }
    }
    return false;
  }

  @Override
  @NotNull
  public PhpType getType() {
    return PhpResolveUtil.declaredOrValueType(getNode(), this);
  }

  @Override
  public String toString() {
    return "Parameter(" + getName() + ")";
  }
}
