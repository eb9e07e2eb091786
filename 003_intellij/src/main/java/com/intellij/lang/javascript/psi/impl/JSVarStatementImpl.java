/*
 * Represents a var, let or const statement whose variables come from its stub children while it
 * stands on a stub, else from its node, so they can be read without parsing. When a scope walk
 * asks it for declarations, it offers each variable in written order, but only to a request that
 * does not come up from inside it.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.NotNull;

/**
 * A {@code var}, {@code let} or {@code const} statement and its variables.
 */
public class JSVarStatementImpl extends JSStubbedStatementImpl<StubElement> implements JSVarStatement {
  public JSVarStatementImpl(ASTNode node) {
    super(node);
  }

  public JSVarStatementImpl(@NotNull StubElement stub, @NotNull IStubElementType nodeType) {
    super(stub, nodeType);
  }

  @NotNull
  @Override
  public JSVariable[] getVariables() {
    return getStubOrPsiChildren(JSExtendedLanguagesTokenSetProvider.VARIABLES, JSVariable.EMPTY_ARRAY);
  }

  /** Offers its variables to a scope that asks for its declarations. */
  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // A walk climbing out of one of its own variables (lastParent set) gets nothing here and goes
    // on.
    if (lastParent != null) return true;
    for (JSVariable variable : getVariables()) {
      // A false from the processor means it has finished, and passing it up ends the scope walk.
      if (!processor.execute(variable, state)) return false;
    }
    return true;
  }
}
