/*
 * Tree element for one property of an object destructuring pattern, built only over a parsed node.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;

/**
 * A property of an object pattern.
 */
public class JSDestructuringPropertyImpl extends JSElementImpl implements JSDestructuringProperty {
  public JSDestructuringPropertyImpl(ASTNode node) {
    super(node);
  }
}
