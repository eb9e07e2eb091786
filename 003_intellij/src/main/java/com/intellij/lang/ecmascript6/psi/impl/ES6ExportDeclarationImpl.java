/*
 * PSI node for an ES6 `export` declaration, backed by a tree node or a stub. Its queries read the
 * child nodes directly: an optional from clause, the export specifiers, and whether a `*` token is
 * present. JavaScript visitors get a dedicated callback, and other visitors fall back to the
 * generic one.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.stubs.ES6ExportDeclarationStub;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public class ES6ExportDeclarationImpl extends JSStubElementImpl<ES6ExportDeclarationStub>
  implements ES6ExportDeclaration, StubBasedPsiElement<ES6ExportDeclarationStub> {

  /**
   * Built once, so getExportSpecifiers does not create a token set on every call.
   */
  private static final TokenSet EXPORT_SPECIFIER_TOKEN_SET = TokenSet.create(ES6ElementTypes.EXPORT_SPECIFIER);

  public ES6ExportDeclarationImpl(final ASTNode node) {
    super(node);
  }

  public ES6ExportDeclarationImpl(ES6ExportDeclarationStub stub) {
    super(stub, ES6ElementTypes.EXPORT_DECLARATION);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitES6ExportDeclaration(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  public ES6FromClause getFromClause() {
    final ASTNode fromClause = getNode().findChildByType(ES6ElementTypes.FROM_CLAUSE);
    // Null when the declaration has no from clause, as in `export { a }`.
    return fromClause != null ? (ES6FromClause) fromClause.getPsi() : null;
  }

  @NotNull
  @Override
  public ES6ExportSpecifier[] getExportSpecifiers() {
    // Children come back in source order. With no specifiers the result is an empty array, never
    // null.
    final ASTNode[] nodes = getNode().getChildren(EXPORT_SPECIFIER_TOKEN_SET);
    final ES6ExportSpecifier[] psiElements = ES6ExportSpecifier.ARRAY_FACTORY.create(nodes.length);
    for (int i = 0; i < nodes.length; i++) psiElements[i] = (ES6ExportSpecifier) nodes[i].getPsi();
    return psiElements;
  }

  @Override
  public boolean isExportAll() {
    // Only a `*` token that is a direct child counts, so `export * from "m"` gives true and
    // `export { a }` gives false.
    return null != getNode().findChildByType(JSTokenTypes.MULT);
  }
}
