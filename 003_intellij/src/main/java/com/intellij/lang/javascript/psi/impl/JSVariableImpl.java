/*
 * PSI element for a JavaScript variable, built either from a parsed AST node or from a stub, with
 * all construction passed on to JSVariableBaseImpl.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.stubs.JSVariableStub;
import com.intellij.lang.javascript.psi.stubs.JSVariableStubBase;
import com.intellij.psi.StubBasedPsiElement;

public class JSVariableImpl extends JSVariableBaseImpl<JSVariableStub<JSVariable>, JSVariable> implements StubBasedPsiElement<JSVariableStubBase> {
  public JSVariableImpl(final ASTNode node) {
    super(node);
  }

  /**
   * A stub given without an element type is tagged as JSStubElementTypes.VARIABLE; callers that
   * need another stub element type use the three-argument constructor.
   */
  public JSVariableImpl(final JSVariableStub<JSVariable> stub) {
    this(stub, JSStubElementTypes.VARIABLE);
  }

  public JSVariableImpl(final JSVariableStub<JSVariable> stub, JSStubElementType<JSVariableStub<JSVariable>,JSVariable> type) {
    super(stub,type);
  }
}
