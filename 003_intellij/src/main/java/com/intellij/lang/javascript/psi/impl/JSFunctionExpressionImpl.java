package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.stubs.JSFunctionStubBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A function expression or an arrow function. Without a name of its own it takes the name (and the qualified name) of
 * what it is the value of: a property, a variable, the target of an assignment.
 */
public class JSFunctionExpressionImpl<T extends JSFunctionExpression> extends JSFunctionImpl<JSFunctionStubBase<T>> implements JSFunctionExpression {
  public JSFunctionExpressionImpl(ASTNode node) {
    super(node);
  }

  public JSFunctionExpressionImpl(@NotNull JSFunctionStubBase<T> stub, @NotNull IStubElementType type) {
    super(stub, type);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSFunctionExpression(this);
    else visitor.visitElement(this);
  }

  /** Its own name, else that of what it is the value of. */
  @Nullable
  @Override
  public ASTNode findNameIdentifier() {
    ASTNode own = super.findNameIdentifier();
    if (own != null) return own;
    JSQualifiedNamedElement holder = getHolder();
    return holder instanceof JSNamedElement ? ((JSNamedElement)holder).findNameIdentifier() : null;
  }

  @Nullable
  @Override
  public JSQualifiedName getNamespace() {
    if (getStub() == null && super.findNameIdentifier() == null) {
      JSQualifiedNamedElement holder = getHolder();
      if (holder != null) return holder.getNamespace();
    }
    return super.getNamespace();
  }

  /** The property, variable or definition whose value the function is; null if none. */
  @Nullable
  private JSQualifiedNamedElement getHolder() {
    PsiElement parent = JSPsiImplUtils.getNonParenthesizeParent(this);
    if (parent instanceof JSProperty || parent instanceof JSVariable) return (JSQualifiedNamedElement)parent;
    if (parent instanceof JSAssignmentExpression && ((JSAssignmentExpression)parent).getROperand() == this) {
      JSExpression left = ((JSAssignmentExpression)parent).getLOperand();
      return left instanceof JSDefinitionExpression ? (JSDefinitionExpression)left : null;
    }
    return null;
  }

  /** From inside, also its own name. */
  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent,
                                     @NotNull PsiElement place) {
    if (!super.processDeclarations(processor, state, lastParent, place)) return false;
    return lastParent == null || lastParent.getParent() != this || super.findNameIdentifier() == null || processor.execute(this, state);
  }
}
