/*
 * Stub for TypeScript enums on the qualified-object stub base, created either from a parsed enum
 * or from a stub input stream, with TYPESCRIPT_ENUM as its element type.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptEnumImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptEnumStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

public class TypeScriptEnumStubImpl extends JSQualifiedObjectStubBase<TypeScriptEnum> implements TypeScriptEnumStub {
  public TypeScriptEnumStubImpl(final TypeScriptEnum psi, final StubElement parent) {
    super(psi, parent, JSStubElementTypes.TYPESCRIPT_ENUM);
  }

  public TypeScriptEnumStubImpl(final StubInputStream dataStream, final StubElement parentStub) throws IOException {
    super(dataStream, parentStub, JSStubElementTypes.TYPESCRIPT_ENUM);
  }

  /**
   * Returns a new enum element backed by this stub on each call.
   */
  @Override
  public TypeScriptEnum createPsi() {
    return new TypeScriptEnumImpl(this);
  }
}
