/*
 * Statements that may stand on a stub share the stub-or-node base of JavaScript elements, adding
 * only two constructors: one over a parsed node, one over a stub and its element type.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.NotNull;

/**
 * A statement that may stand on a stub.
 */
public class JSStubbedStatementImpl<T extends StubElement> extends JSStubElementImpl<T> {
  public JSStubbedStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public JSStubbedStatementImpl(@NotNull T stub, @NotNull IStubElementType nodeType) {
    super(stub, nodeType);
  }
}
