/*
 * Stub of a function declaration. Both constructors fix the element type to FUNCTION_DECLARATION,
 * and createPsi reuses that type to build a JSFunctionImpl on this stub.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.lang.javascript.psi.stubs.JSFunctionStubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

/**
 * The stub of a function declaration.
 */
public class JSFunctionStubImpl extends JSFunctionStubBaseImpl<JSFunction> implements JSFunctionStubBase<JSFunction> {
  public JSFunctionStubImpl(JSFunction psi, StubElement parent) {
    super(psi, parent, JSStubElementTypes.FUNCTION_DECLARATION);
  }

  public JSFunctionStubImpl(StubInputStream dataStream, StubElement parent) throws IOException {
    super(dataStream, parent, JSStubElementTypes.FUNCTION_DECLARATION);
  }

  @Override
  public JSFunction createPsi() {
    // Each call builds a new element on this stub.
    return new JSFunctionImpl<JSFunctionStubBase<JSFunction>>(this, JSStubElementTypes.FUNCTION_DECLARATION);
  }
}
