package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * {@code as alias} of an exported name.
 */
public class ES6ExportSpecifierAliasImpl extends JSElementImpl {
  public ES6ExportSpecifierAliasImpl(ASTNode node) {
    super(node);
  }
}
