package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * A name in the braces of an import, with its alias.
 */
public class ES6ImportSpecifierImpl extends JSElementImpl {
  public ES6ImportSpecifierImpl(ASTNode node) {
    super(node);
  }
}
