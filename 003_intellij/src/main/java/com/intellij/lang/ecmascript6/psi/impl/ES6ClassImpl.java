/*
 * PSI node for an ES6 class, built from either a parsed tree node or a stub. It never reports
 * itself as an interface. Its deprecation comes from the stub when one exists, otherwise from the
 * class's documentation.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.ecmascript6.psi.ES6Class;
import com.intellij.lang.ecmascript6.psi.stubs.ES6ClassStub;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSClassBase;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;

public class ES6ClassImpl extends JSClassBase<ES6ClassStub> implements ES6Class {
  public static String ES6_ANONYMOUS_CLASS_INTERNAL_NAME = "$ES6_ANONYMOUS_CLASS$";

  public ES6ClassImpl(final ASTNode node) {
    super(node);
  }

  public ES6ClassImpl(ES6ClassStub stub) {
    super(stub, ES6ElementTypes.CLASS);
  }

  @Override
  public boolean isInterface() {
    return false;
  }

  @Override
  public boolean isDeprecated() {
    ES6ClassStub stub = getStub();
    // Reading the stub answers from indexed data without building the syntax tree.
    if (stub != null) {
      return stub.isDeprecated();
    }

    return JSDocumentationUtils.calculateDeprecated(this);
  }

  @Override
  public JSExpression replace(JSExpression expr) {
    // Replacement is delegated to the shared expression-replacement helper, which handles this
    // node in an expression position.
    return JSChangeUtil.replaceExpression(this, expr);
  }
}
