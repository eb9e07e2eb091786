package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * {@code import name = reference} of TypeScript.
 */
public class TypeScriptImportStatementImpl extends JSElementImpl implements TypeScriptImportStatement {
  public TypeScriptImportStatementImpl(ASTNode node) {
    super(node);
  }
}
