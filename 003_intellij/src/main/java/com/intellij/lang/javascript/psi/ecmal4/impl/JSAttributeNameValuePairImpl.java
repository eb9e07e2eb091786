/*
 * Implements one argument of an attribute over a stub or a tree. The name is the identifier child,
 * and getName consults the stub first. The value is the first expression child, unquoted.
 */
package com.intellij.lang.javascript.psi.ecmal4.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeNameValuePair;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.JSAttributeNameValuePairStub;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An argument of an attribute, {@code name = value} (or a bare value).
 */
public class JSAttributeNameValuePairImpl extends JSStubElementImpl<JSAttributeNameValuePairStub> implements JSAttributeNameValuePair {
  public JSAttributeNameValuePairImpl(ASTNode node) {
    super(node);
  }

  public JSAttributeNameValuePairImpl(@NotNull JSAttributeNameValuePairStub stub) {
    super(stub, JSStubElementTypes.ATTRIBUTE_NAME_VALUE_PAIR);
  }

  @Nullable
  @Override
  public ASTNode findNameIdentifier() {
    // Only a direct identifier child counts as the name; identifiers inside the value expression
    // are not direct children.
    return getNode().findChildByType(JSTokenTypes.IDENTIFIER);
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    ASTNode name = findNameIdentifier();
    return name != null ? name.getPsi() : null;
  }

  @Nullable
  @Override
  public String getName() {
    JSAttributeNameValuePairStub stub = getStub();
    // Stub-backed reads return the stored name without touching the tree.
    if (stub != null) return stub.getName();
    ASTNode name = findNameIdentifier();
    // When no identifier token is a direct child, as for a bare string value, the name is null.
    return name != null ? name.getText() : null;
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    // Renames the same identifier token that the tree path of getName reads.
    JSPsiImplUtils.replaceName(this, findNameIdentifier(), name);
    return this;
  }

  /** The value, unquoted. */
  @Nullable
  @Override
  public String getSimpleValue() {
    JSExpression value = findChildByClass(JSExpression.class);
    // For name = "x", the expression text "x" yields x. Text that is not quoted comes back
    // unchanged.
    return value != null ? StringUtil.unquoteString(value.getText()) : null;
  }
}
