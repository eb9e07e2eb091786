/*
 * Stub for TypeScript function expressions on the shared function stub base. It is built either
 * from the parsed expression or from a stub input stream, with TYPESCRIPT_FUNCTION_EXPRESSION as
 * its element type in both cases.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionExpression;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptFunctionExpressionImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptFunctionExpressionStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

public class TypeScriptFunctionExpressionStubImpl extends JSFunctionStubBaseImpl<TypeScriptFunctionExpression> implements TypeScriptFunctionExpressionStub {
  public TypeScriptFunctionExpressionStubImpl(final TypeScriptFunctionExpression function, final StubElement parent) {
    super(function, parent, JSStubElementTypes.TYPESCRIPT_FUNCTION_EXPRESSION);
  }

  public TypeScriptFunctionExpressionStubImpl(final StubInputStream dataStream, final StubElement parentStub) throws IOException {
    super(dataStream, parentStub, JSStubElementTypes.TYPESCRIPT_FUNCTION_EXPRESSION);
  }

  /**
   * Each call returns a new expression element wrapping this stub. It is given the same
   * TYPESCRIPT_FUNCTION_EXPRESSION type, so the stub and PSI types agree.
   */
  @Override
  public TypeScriptFunctionExpression createPsi() {
    return new TypeScriptFunctionExpressionImpl(this, JSStubElementTypes.TYPESCRIPT_FUNCTION_EXPRESSION);
  }
}
