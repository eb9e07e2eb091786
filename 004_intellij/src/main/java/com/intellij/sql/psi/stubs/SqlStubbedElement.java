/*
 * Backs an SQL PSI element either with a parsed tree node or with a stub. Visitors and declaration
 * lookup are routed along SQL-specific paths. Icons come from the no-argument getIcon, which
 * subclasses override, while getIconSuper still reaches the interface default.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlImplicitDeclarationsProvider;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.impl.SqlImplUtil;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An SQL element made over a node or over its stub.
 */
public abstract class SqlStubbedElement<T extends StubElement> extends StubBasedPsiElementBase<T> implements SqlElement, SqlImplicitDeclarationsProvider {
  /**
   * Node-backed constructor, for elements of a parsed file.
   */
  public SqlStubbedElement(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Stub-backed constructor, for elements built from the stub tree without parsing.
   */
  public SqlStubbedElement(@NotNull T stub, @NotNull IStubElementType nodeType) {
    super(stub, nodeType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlElement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // SQL visitors go to the SQL overload and so reach visitSqlElement, or a more specific
    // overload in a subclass; any other visitor gets the platform's default handling.
    if (visitor instanceof SqlVisitor) accept((SqlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    return SqlImplUtil.processDeclarationsDefault(this, true, processor, state, lastParent, place);
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // True tells the processor to keep going; this element adds no implicit declarations.
    return true;
  }

  /** The icon of the element; none unless a subclass has one. */
  @Nullable
  public Icon getIcon() {
    return null;
  }

  @Nullable
  @Override
  public Icon getIcon(int flags) {
    // The flags are ignored, so every flag combination gets the same icon.
    return getIcon();
  }

  /** The icon the element would have without this class's own rule. */
  @Nullable
  protected Icon getIconSuper(int flags) {
    // Lets subclasses reach SqlElement's default getIcon(flags), which the override above hides.
    return SqlElement.super.getIcon(flags);
  }
}
