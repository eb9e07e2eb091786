/*
 * Stub for TypeScript function types on the shared function stub base. It can be created from a
 * parsed function type or read from a stub input stream, and both paths use the FUNCTION_TYPE
 * element type.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionType;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptFunctionTypeImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptFunctionTypeStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

public class TypeScriptFunctionTypeStubImpl extends JSFunctionStubBaseImpl<TypeScriptFunctionType> implements TypeScriptFunctionTypeStub {
  public TypeScriptFunctionTypeStubImpl(final TypeScriptFunctionType function, final StubElement parent) {
    super(function, parent, JSStubElementTypes.FUNCTION_TYPE);
  }

  public TypeScriptFunctionTypeStubImpl(final StubInputStream dataStream, final StubElement parentStub) throws IOException {
    super(dataStream, parentStub, JSStubElementTypes.FUNCTION_TYPE);
  }

  /**
   * Returns a fresh function type element around this stub, passing FUNCTION_TYPE so the element
   * and the stub report the same type.
   */
  @Override
  public TypeScriptFunctionType createPsi() {
    return new TypeScriptFunctionTypeImpl(this, JSStubElementTypes.FUNCTION_TYPE);
  }
}
