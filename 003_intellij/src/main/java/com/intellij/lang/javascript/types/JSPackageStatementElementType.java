/*
 * Declares the stub element type for ECMAScript 4 package statements under the debug name
 * PACKAGE_STATEMENT. construct wraps each node in a JSPackageStatementImpl, and the stub type
 * parameter is the plain StubElement, with no stub methods overridden here.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSPackageStatementImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;

/**
 * The type of packages of ECMAScript 4.
 */
public class JSPackageStatementElementType extends JSStubElementType<StubElement, JSPackageStatement> {
  public JSPackageStatementElementType() {
    super("PACKAGE_STATEMENT");
  }

  @Override
  public PsiElement construct(ASTNode node) {
    return new JSPackageStatementImpl(node);
  }
}
