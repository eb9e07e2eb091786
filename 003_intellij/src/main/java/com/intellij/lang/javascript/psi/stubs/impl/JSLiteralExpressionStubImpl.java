/*
 * Stub for JavaScript literal expressions, built either from a PSI element or from a stub input
 * stream, with all real work done in the superclass. The public constructors fix the element type
 * to LITERAL_EXPRESSION, while the protected and four-argument forms let callers pass another type
 * for the same stub shape. createPsi turns a stub back into a literal expression PSI node.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.impl.JSLiteralExpressionImpl;
import com.intellij.lang.javascript.psi.stubs.JSLiteralExpressionStub;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

public class JSLiteralExpressionStubImpl extends JSPossiblyStoredStubImpl<JSLiteralExpression> implements JSLiteralExpressionStub {

  public JSLiteralExpressionStubImpl(JSLiteralExpression clazz, StubElement parent) {
    this(clazz, parent, JSStubElementTypes.LITERAL_EXPRESSION);
  }

  protected JSLiteralExpressionStubImpl(JSLiteralExpression clazz, StubElement parent,
                                        final IStubElementType<?, JSLiteralExpression> type) {
    super(clazz, parent, type);
  }

  public JSLiteralExpressionStubImpl(final StubInputStream dataStream, StubElement parentStub) throws IOException {
    this(dataStream, parentStub, JSStubElementTypes.LITERAL_EXPRESSION);
  }

  public JSLiteralExpressionStubImpl(final StubInputStream dataStream, StubElement parentStub, 
                                     final IStubElementType<?, JSLiteralExpression> type) throws IOException {
    super(dataStream, parentStub, type);
  }

  @Override
  public JSLiteralExpression createPsi() {
    // The PSI node is created around this stub, so it can answer from stub data without parsing.
    return new JSLiteralExpressionImpl(this);
  }
}
