/*
 * Tree element for a braced type annotation; it adds no behaviour beyond the generic JavaScript
 * element.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * A type annotation in braces.
 */
public class ES6ObjectTypeImpl extends JSElementImpl {
  public ES6ObjectTypeImpl(ASTNode node) {
    super(node);
  }
}
