/*
 * Represents a string literal used as a TypeScript type and exposes the literal's text without its
 * surrounding quotes.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptStringLiteralType;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

public class TypeScriptStringLiteralTypeImpl extends JSElementImpl implements TypeScriptStringLiteralType {
  public TypeScriptStringLiteralTypeImpl(ASTNode node) {
    super(node);
  }

  /**
   * Returns null when no string literal token is present; for a literal written 'on' the result is
   * on.
   */
  public String getInnerText() {
    PsiElement child = findChildByType(JSTokenTypes.STRING_LITERALS);
    return child != null ? StringUtil.stripQuotesAroundValue(child.getText()) : null;
  }
}
