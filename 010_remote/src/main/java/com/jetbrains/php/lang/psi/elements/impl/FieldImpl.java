/*
 * Models one entry of a field or class-constant declaration. The declaration is the entry's parent
 * and the class its grandparent. The doc comment and the declared type are read from the parent's
 * children, so all entries of one declaration share them; the name is read from the entry's own
 * first token.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.resolve.PhpResolveUtil;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A field ($name in a declaration of fields) or a class constant (NAME in a const declaration of a class). The doc
 * comment and the declared type belong to the declaration, and so to each field in it.
 */
public class FieldImpl extends PhpPsiElementImpl implements Field {
  public FieldImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public boolean isConstant() {
    // Constant or field is decided by the node's element type alone.
    return getNode().getElementType() == PhpElementTypes.CLASS_CONSTANT;
  }

  @Override
  @NotNull
  public String getName() {
    ASTNode name = getNameNode();
    if (name == null) return "";
    // Field names are VARIABLE tokens, so substring(1) drops the $: "$count" gives "count".
    // Constant names are kept whole.
    return isConstant() ? name.getText() : name.getText().substring(1);
  }

  @Override
  @Nullable
  public ASTNode getNameNode() {
    ASTNode first = getNode().getFirstChildNode();
    // A KEYWORD token is accepted as a name too, so a constant whose name the lexer reads as a
    // keyword still has one. Any other first token gives null and an empty name.
    return first != null && (first.getElementType() == PhpTokenTypes.VARIABLE || first.getElementType() == PhpTokenTypes.IDENTIFIER ||
                             first.getElementType() == PhpTokenTypes.KEYWORD) ? first : null;
  }

  @Override
  @Nullable
  public PhpDocComment getDocComment() {
    PsiElement first = getParent().getFirstChild();
    return first instanceof PhpDocComment ? (PhpDocComment)first : null;
  }

  @Override
  @Nullable
  public PhpClass getContainingClass() {
    // Two levels up, field then declaration then class; any other nesting gives null.
    PsiElement clazz = getParent().getParent();
    return clazz instanceof PhpClass ? (PhpClass)clazz : null;
  }

  @Override
  @NotNull
  public PhpType getType() {
    // TYPE is looked up among the declaration's children, so "public int $a, $b;" gives int to
    // both. Without a TYPE node, the entry's own node decides, from its default value.
    ASTNode declared = getNode().getTreeParent().findChildByType(PhpElementTypes.TYPE);
    return declared != null ? PhpResolveUtil.declaredType(declared, this) : PhpResolveUtil.declaredOrValueType(getNode(), this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof PhpElementVisitor) {
      ((PhpElementVisitor)visitor).visitPhpField(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Override
  public String toString() {
    return (isConstant() ? "ClassConstant(" : "Field(") + getName() + ")";
  }
}
