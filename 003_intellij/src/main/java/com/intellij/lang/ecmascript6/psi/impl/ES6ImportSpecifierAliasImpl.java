package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * {@code as alias} of an imported name.
 */
public class ES6ImportSpecifierAliasImpl extends JSElementImpl {
  public ES6ImportSpecifierAliasImpl(ASTNode node) {
    super(node);
  }
}
