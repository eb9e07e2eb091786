/*
 * Stub for a JavaScript call expression that holds no data of its own: both constructors pin the
 * CALL_EXPRESSION element type and leave storage and serialization to JSPossiblyStoredStubImpl,
 * while createPsi wraps the stub in a JSCallExpressionImpl.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.impl.JSCallExpressionImpl;
import com.intellij.lang.javascript.psi.stubs.JSCallExpressionStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

public class JSCallExpressionStubImpl extends JSPossiblyStoredStubImpl<JSCallExpression> implements JSCallExpressionStub {
  public JSCallExpressionStubImpl(final JSCallExpression element, final StubElement parent) {
    super(element, parent, JSStubElementTypes.CALL_EXPRESSION);
  }

  /**
   * Reads only what the superclass serialized, since this class adds no fields of its own.
   */
  public JSCallExpressionStubImpl(StubInputStream dataStream, final StubElement parentStub) throws IOException {
    super(dataStream, parentStub, JSStubElementTypes.CALL_EXPRESSION);
  }

  @Override
  public JSCallExpression createPsi() {
    return new JSCallExpressionImpl(this);
  }
}
