/*
 * Stub for TypeScript call signatures on the shared function stub base. The PSI constructor and
 * the stream constructor both pass CALL_SIGNATURE, so stubs built either way carry one element
 * type.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptCallSignatureImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptCallSignatureStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

public class TypeScriptCallSignatureStubImpl extends JSFunctionStubBaseImpl<TypeScriptCallSignature> implements TypeScriptCallSignatureStub {
  public TypeScriptCallSignatureStubImpl(final TypeScriptCallSignature function, final StubElement parent) {
    super(function, parent, JSStubElementTypes.CALL_SIGNATURE);
  }

  public TypeScriptCallSignatureStubImpl(final StubInputStream dataStream, final StubElement parentStub) throws IOException {
    super(dataStream, parentStub, JSStubElementTypes.CALL_SIGNATURE);
  }

  /**
   * Gives the new element the same CALL_SIGNATURE type as the stub, keeping the two in agreement;
   * each call returns a fresh element.
   */
  @Override
  public TypeScriptCallSignature createPsi() {
    return new TypeScriptCallSignatureImpl(this, JSStubElementTypes.CALL_SIGNATURE);
  }
}
