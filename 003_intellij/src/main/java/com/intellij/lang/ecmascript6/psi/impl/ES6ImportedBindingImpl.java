/*
 * Models the binding of a default import or of a "* as name" namespace import. The name is the
 * last identifier-like child token. The referenced element is found by resolving the parent
 * import's from clause to module files, then picking either the module file itself (namespace
 * form) or that file's default export.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The default name of an import ({@code import D from "m"}: what m exports by default), or {@code * as name} (m itself).
 */
public class ES6ImportedBindingImpl extends JSElementImpl implements ES6ImportedBinding {
  public ES6ImportedBindingImpl(ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public ASTNode findNameIdentifier() {
    ASTNode name = null;
    // Scans every child and keeps overwriting the match, so the qualifying token nearest the end
    // is taken.
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (JSKeywordSets.IDENTIFIER_NAMES.contains(child.getElementType())) name = child;
    }
    return name;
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
  public JSElement findReferencedElement() {
    // Works only when the binding sits directly under an import declaration that has a from
    // clause; otherwise the result is null.
    ES6ImportDeclaration declaration = getParent() instanceof ES6ImportDeclaration ? (ES6ImportDeclaration)getParent() : null;
    ES6FromClause from = declaration != null ? declaration.getFromClause() : null;
    if (from == null) return null;
    // A * child token marks the namespace form.
    boolean namespace = getNode().findChildByType(JSTokenTypes.MULT) != null;
    for (PsiElement module : from.resolveReferencedElements()) {
      if (!(module instanceof PsiFile)) continue;
      // In the namespace form the first resolved file decides the result. It is returned if it is
      // a JavaScript element, otherwise null is returned, and later files are never tried.
      if (namespace) return module instanceof JSElement ? (JSElement)module : null;
      // For a default import, a file with no default export is passed over and the next resolved
      // file is tried.
      JSElement export = ES6PsiUtil.findDefaultExport((PsiFile)module);
      if (export != null) return export;
    }
    return null;
  }
}
