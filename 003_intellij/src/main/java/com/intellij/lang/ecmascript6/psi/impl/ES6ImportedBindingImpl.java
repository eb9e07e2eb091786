package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * The default name of an import, or {@code * as name}.
 */
public class ES6ImportedBindingImpl extends JSElementImpl {
  public ES6ImportedBindingImpl(ASTNode node) {
    super(node);
  }
}
