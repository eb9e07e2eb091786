package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;

/**
 * A name in the braces of an import, with its alias.
 */
public class ES6ImportSpecifierImpl extends ES6ImportExportSpecifierBase implements ES6ImportSpecifier {
  public ES6ImportSpecifierImpl(ASTNode node) {
    super(node);
  }
}
