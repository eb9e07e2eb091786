package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionSignature;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptFunctionSignatureImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptFunctionSignatureStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

/**
 * Signatures share function stub data but differ in indexing rules.
 */
public class TypeScriptFunctionSignatureStubImpl extends JSFunctionStubBaseImpl<TypeScriptFunctionSignature> implements TypeScriptFunctionSignatureStub {
  public TypeScriptFunctionSignatureStubImpl(final TypeScriptFunctionSignature function, final StubElement parent) {
    super(function, parent, JSStubElementTypes.FUNCTION_SIGNATURE);
  }

  public TypeScriptFunctionSignatureStubImpl(final StubInputStream dataStream, final StubElement parentStub) throws IOException {
    super(dataStream, parentStub, JSStubElementTypes.FUNCTION_SIGNATURE);
  }

  @Override
  public TypeScriptFunctionSignature createPsi() {
    return new TypeScriptFunctionSignatureImpl(this, JSStubElementTypes.FUNCTION_SIGNATURE);
  }

  @Override 
  public boolean isOptional() {
    // A signature stub never reports itself as optional, whatever the PSI says.
    return false;
  }

  @Override
  protected boolean doIndexName() {
    // The plain name is never indexed for signatures.
    return false;
  }

  @Override
  protected boolean doIndexQualifiedName(String name, String fqn) {
    // The qualified name is always indexed, whatever the name or fqn.
    return true;
  }
}
