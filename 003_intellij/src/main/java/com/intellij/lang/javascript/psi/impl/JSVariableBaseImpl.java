package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.stubs.JSVariableStubBase;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.Nullable;

/**
 * A variable or a parameter: the name, from its stub or from the name token of its node.
 */
public class JSVariableBaseImpl<S extends JSVariableStubBase<T>, T extends JSVariable> extends JSStubElementImpl<S> implements JSVariable {
  /** The tokens that may name a variable, in any dialect. */
  public static final TokenSet IDENTIFIER_TOKENS_SET = JSKeywordSets.IDENTIFIER_NAMES;

  public JSVariableBaseImpl(ASTNode node) {
    super(node);
  }

  public JSVariableBaseImpl(S stub, JSStubElementType<S, T> elementType) {
    super(stub, elementType);
  }

  @Nullable
  @Override
  public String getName() {
    S stub = getStub();
    if (stub != null) return stub.getName();
    ASTNode name = findNameIdentifier();
    return name != null ? name.getText() : null;
  }

  /** The token of the name. */
  @Nullable
  public ASTNode findNameIdentifier() {
    return getNode().findChildByType(IDENTIFIER_TOKENS_SET);
  }
}
