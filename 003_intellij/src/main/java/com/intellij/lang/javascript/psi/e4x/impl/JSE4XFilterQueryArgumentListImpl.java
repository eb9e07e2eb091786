package com.intellij.lang.javascript.psi.e4x.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * The filter of an E4X query: the parenthesized condition after a dot.
 */
public class JSE4XFilterQueryArgumentListImpl extends JSElementImpl {
  public JSE4XFilterQueryArgumentListImpl(ASTNode node) {
    super(node);
  }
}
