/*
 * Stub of a TypeScript type alias that keeps only the qualified data of its base. Both
 * constructors fix the element type to TYPESCRIPT_TYPE_ALIAS, and createPsi builds a
 * TypeScriptTypeAliasImpl on the stub.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptTypeAliasImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeAliasStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

/**
 * The stub of a TypeScript type alias.
 */
public class TypeScriptTypeAliasStubImpl extends JSQualifiedObjectStubBase<TypeScriptTypeAlias> implements TypeScriptTypeAliasStub {
  public TypeScriptTypeAliasStubImpl(TypeScriptTypeAlias psi, StubElement parent) {
    super(psi, parent, JSStubElementTypes.TYPESCRIPT_TYPE_ALIAS);
  }

  public TypeScriptTypeAliasStubImpl(StubInputStream dataStream, StubElement parent) throws IOException {
    super(dataStream, parent, JSStubElementTypes.TYPESCRIPT_TYPE_ALIAS);
  }

  @Override
  public TypeScriptTypeAlias createPsi() {
    // Each call builds a new element on this stub.
    return new TypeScriptTypeAliasImpl(this);
  }
}
