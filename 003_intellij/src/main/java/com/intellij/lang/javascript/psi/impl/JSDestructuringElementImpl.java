/*
 * Element for a destructuring target together with its default value, built either over a parsed
 * tree node or over a stub of the destructuring-element type, so it can exist before the tree is
 * loaded.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.JSDestructuringElement;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.NotNull;

/**
 * A destructuring pattern (or name) with its default value.
 */
public class JSDestructuringElementImpl extends JSStubElementImpl<StubElement> implements JSDestructuringElement {
  public JSDestructuringElementImpl(ASTNode node) {
    super(node);
  }

  public JSDestructuringElementImpl(@NotNull StubElement stub) {
    super(stub, JSStubElementTypes.DESTRUCTURING_ELEMENT);
  }
}
