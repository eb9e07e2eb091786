/*
 * Models a name reference built from its children: an optional qualifier expression before the
 * identifier, then the identifier or an asterisk. The node type names the kind of object sought. A
 * lazily created inner Reference does the resolving: type, resolve and multiResolve all delegate
 * to it, and it reads the qualifier and name back from the outer element. The element itself
 * declares nothing into scope.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A reference by name: an identifier, qualified by the reference before its period ("s.t.c" is c qualified by s.t),
 * or an asterisk ("t.*"). The node's type tells which kind of object it names.
 */
public class SqlReferenceExpressionImpl extends SqlExpressionImpl implements SqlReferenceExpression {
  /**
   * Created on the first call to getReference and kept afterwards; volatile, so another thread
   * sees a fully built Reference.
   */
  private volatile Reference myReference;

  public SqlReferenceExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlReferenceExpression(this);
  }

  @Nullable
  @Override
  public SqlIdentifier getIdentifier() {
    return findChildByClass(SqlIdentifier.class);
  }

  @Nullable
  @Override
  public SqlExpression getQualifierExpression() {
    // The qualifier is the first expression child, but only if it comes before the identifier. In
    // "s.t.c" the children are s.t, the period and c, giving s.t. In "c" the identifier comes
    // first, giving null. "t.*" has no identifier, so it gives t.
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof SqlExpression) return (SqlExpression)child;
      if (child instanceof SqlIdentifier) return null;
    }
    return null;
  }

  @NotNull
  @Override
  public SqlReferenceElementType getReferenceElementType() {
    IElementType type = getNode().getElementType();
    // A node whose type is not a reference type falls back to the generic reference kind, so
    // callers never get null.
    return type instanceof SqlReferenceElementType ? (SqlReferenceElementType)type : SqlCompositeElementTypes.SQL_REFERENCE;
  }

  /** The name the reference spells: its identifier's, "*" for an asterisk, null when it has neither. */
  @Nullable
  @Override
  public String getName() {
    SqlIdentifier identifier = getIdentifier();
    if (identifier != null) return identifier.getName();
    return getAsterisk() != null ? "*" : null;
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    SqlIdentifier identifier = getIdentifier();
    if (identifier == null) throw new IncorrectOperationException("the reference has no name: " + getText());
    identifier.setName(name);
    return this;
  }

  @Override
  public int getTextOffset() {
    SqlIdentifier identifier = getIdentifier();
    // Points the offset at the name, so for "s.t.c" navigation and highlighting land on c rather
    // than on s.
    return identifier != null ? identifier.getTextOffset() : super.getTextOffset();
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    // The type follows from what the name resolves to, as the Reference decides.
    return getReference().getSqlType();
  }

  @NotNull
  @Override
  public Reference getReference() {
    Reference reference = myReference;
    if (reference == null) myReference = reference = new Reference();
    return reference;
  }

  @Override
  public PsiReference @NotNull [] getReferences() {
    // Exactly one reference per element: the same cached object that getReference returns.
    return new PsiReference[]{getReference()};
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    return getReference().resolve();
  }

  @NotNull
  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    return getReference().multiResolve(incompleteCode);
  }

  /** A reference declares nothing, its name included. */
  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    return true;
  }

  @Nullable
  private ASTNode getAsterisk() {
    return getNode().findChildByType(SqlTokens.SQL_ASTERISK);
  }

  /** The reference of the expression: its name (or asterisk), resolved in its qualifier or where it stands. */
  public class Reference extends SqlReferenceImpl implements PsiPolyVariantReference {
    Reference() {
      // Bound to the outer expression, which serves as the reference's element.
      super(SqlReferenceExpressionImpl.this);
    }

    @Nullable
    @Override
    public SqlExpression getQualifierExpression() {
      return SqlReferenceExpressionImpl.this.getQualifierExpression();
    }

    @Nullable
    @Override
    public String getReferenceName() {
      return getName();
    }

    @NotNull
    @Override
    public TextRange getRangeInElement() {
      // The range covers the identifier, else the asterisk, else it is empty at the element's end.
      // For "s.t.c" the identifier c starts at offset 4 with length 1, giving 4 to 5; for "t.*"
      // the asterisk gives 2 to 3.
      PsiElement name = getIdentifier();
      ASTNode asterisk = name == null ? getAsterisk() : null;
      if (asterisk != null) name = asterisk.getPsi();
      if (name == null) return TextRange.from(getTextLength(), 0);
      return TextRange.from(name.getStartOffsetInParent(), name.getTextLength());
    }

    @Override
    public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
      // Delegates to the outer setName, so renaming a reference that has only an asterisk throws
      // instead of changing anything.
      return setName(newElementName);
    }

    @Override
    protected boolean shouldProcessFunctionVariants() {
      // Offers function names as variants only when this reference sits directly inside a function
      // call, that is, as the call's name.
      return getParent() instanceof SqlFunctionCallExpression;
    }
  }
}
