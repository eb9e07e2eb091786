/*
 * Gives an export alias its name from the syntax tree. The name is the first child token whose
 * type is in JSKeywordSets.IDENTIFIER_NAMES. Reading the name, exposing the identifier and
 * renaming all go through that one lookup, so they stay consistent with each other.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifierAlias;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@code as alias} of an exported name: the name the module exports it by.
 */
public class ES6ExportSpecifierAliasImpl extends JSElementImpl implements ES6ExportSpecifierAlias {
  public ES6ExportSpecifierAliasImpl(ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public ASTNode findNameIdentifier() {
    // Returns null when no child of a matching type exists. The name and the identifier element
    // are then null as well.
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
    // The token found by the same lookup is replaced with the new text, and the alias element
    // itself is returned.
    JSPsiImplUtils.replaceName(this, findNameIdentifier(), name);
    return this;
  }
}
