/*
 * Stub of a TypeScript module that keeps only the qualified data of its base. Both constructors
 * fix the element type to TYPESCRIPT_MODULE, and createPsi builds a TypeScriptModuleImpl on the
 * stub.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptModuleImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptModuleStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

/**
 * The stub of a TypeScript module.
 */
public class TypeScriptModuleStubImpl extends JSQualifiedObjectStubBase<TypeScriptModule> implements TypeScriptModuleStub {
  public TypeScriptModuleStubImpl(TypeScriptModule psi, StubElement parent) {
    super(psi, parent, JSStubElementTypes.TYPESCRIPT_MODULE);
  }

  public TypeScriptModuleStubImpl(StubInputStream dataStream, StubElement parent) throws IOException {
    super(dataStream, parent, JSStubElementTypes.TYPESCRIPT_MODULE);
  }

  @Override
  public TypeScriptModule createPsi() {
    // Each call builds a new element on this stub.
    return new TypeScriptModuleImpl(this);
  }
}
