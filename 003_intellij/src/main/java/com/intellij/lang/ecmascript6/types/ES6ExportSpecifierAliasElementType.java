/*
 * Element type for the "as" alias of an exported name. It is typed with the plain stub and element
 * interfaces and only supplies the alias element built from a node.
 */
package com.intellij.lang.ecmascript6.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.impl.ES6ExportSpecifierAliasImpl;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;

/**
 * The type of: {@code as alias} of an exported name.
 */
public class ES6ExportSpecifierAliasElementType extends JSStubElementType<StubElement, PsiElement> {
  public ES6ExportSpecifierAliasElementType() {
    super("EXPORT_SPECIFIER_ALIAS");
  }

  @Override
  public PsiElement construct(ASTNode node) {
    return new ES6ExportSpecifierAliasImpl(node);
  }
}
