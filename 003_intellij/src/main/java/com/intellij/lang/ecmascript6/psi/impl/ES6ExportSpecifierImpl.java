package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * A name in the braces of an export, with its alias.
 */
public class ES6ExportSpecifierImpl extends JSElementImpl implements ES6ExportSpecifier {
  public ES6ExportSpecifierImpl(ASTNode node) {
    super(node);
  }
}
