/*
 * Stub for TypeScript attributes: one constructor builds it from a parsed attribute, the other
 * reads it from a stub input stream, and both tag it with the TYPESCRIPT_ATTRIBUTE element type.
 * createPsi turns the stub back into an attribute element backed by this stub.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.ecmal4.JSAttribute;
import com.intellij.lang.javascript.psi.stubs.TypeScriptAttributeStub;
import com.intellij.lang.typescript.psi.impl.TypeScriptAttributeImpl;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

public class TypeScriptAttributeStubImpl extends JSAttributeStubImpl implements TypeScriptAttributeStub {
  public TypeScriptAttributeStubImpl(final JSAttribute psi, final StubElement parent) {
    super(psi, parent, JSStubElementTypes.TYPESCRIPT_ATTRIBUTE);
  }

  public TypeScriptAttributeStubImpl(final StubInputStream dataStream, final StubElement parentStub) throws IOException {
    super(dataStream, parentStub, JSStubElementTypes.TYPESCRIPT_ATTRIBUTE);
  }

  @Override
  public JSAttribute createPsi() {
    return new TypeScriptAttributeImpl(this);
  }
}
