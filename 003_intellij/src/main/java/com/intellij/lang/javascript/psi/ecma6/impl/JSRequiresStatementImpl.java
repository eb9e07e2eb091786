/*
 * Wraps the parsed node of a requires statement in a plain element with no members of its own.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * {@code requires} of a mixin.
 */
public class JSRequiresStatementImpl extends JSElementImpl {
  /**
   * Only a node constructor exists, so the element is always built from the parsed tree.
   */
  public JSRequiresStatementImpl(ASTNode node) {
    super(node);
  }
}
