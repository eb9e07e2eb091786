package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;

/**
 * A name in the braces of an export, with its alias.
 */
public class ES6ExportSpecifierImpl extends ES6ImportExportSpecifierBase implements ES6ExportSpecifier {
  public ES6ExportSpecifierImpl(ASTNode node) {
    super(node);
  }
}
