/*
 * Script fragment embedded in a host file, acting as a scope whose declarations are visible only
 * to references inside it.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NotNull;

/**
 * Script embedded in another language's file: its declarations are its own.
 */
public class JSEmbeddedContentImpl extends JSElementImpl implements JSEmbeddedContent {
  public JSEmbeddedContentImpl(ASTNode node) {
    super(node);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // A null lastParent means the walk arrives from outside, so nothing is offered and true lets
    // resolution go on; only places within this content see its declarations.
    return lastParent == null || JSResolveUtil.processDeclarationsInScope(this, processor, state, lastParent, place);
  }
}
