/*
 * Represents the local name that "as" gives to an imported name. It exposes that identifier token
 * for naming and renaming, and leads back through its parent specifier to the declaration the
 * import finally names.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifierAlias;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@code as alias} of an imported name: the name the import is known by in the file.
 */
public class ES6ImportSpecifierAliasImpl extends JSElementImpl implements ES6ImportSpecifierAlias {
  public ES6ImportSpecifierAliasImpl(ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public ASTNode findNameIdentifier() {
    // Returns the first direct child token whose type is in the identifier name set, or null when
    // there is none.
    return getNode().findChildByType(JSKeywordSets.IDENTIFIER_NAMES);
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
    ASTNode name = findNameIdentifier();
    return name != null ? name.getText() : null;
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    JSPsiImplUtils.replaceName(this, findNameIdentifier(), name);
    return this;
  }

  @Nullable
  @Override
  public ES6ImportExportSpecifier findSpecifierElement() {
    // Only a direct parent counts. An alias that is not placed under a specifier has none, and
    // findAliasedElement then returns null.
    return getParent() instanceof ES6ImportExportSpecifier ? (ES6ImportExportSpecifier)getParent() : null;
  }

  /** The declaration the import names, through re-exports. */
  @Nullable
  @Override
  public PsiElement findAliasedElement() {
    // Takes the first of several final targets. Having no targets, or no specifier, gives null.
    ES6ImportExportSpecifier specifier = findSpecifierElement();
    ResolveResult[] results = specifier != null ? specifier.resolveOverAliases() : ResolveResult.EMPTY_ARRAY;
    return results.length > 0 ? results[0].getElement() : null;
  }
}
