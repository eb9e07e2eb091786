/*
 * Stub shared by TypeScript classes and interfaces, which keeps only the qualified data of its
 * base. The element type passed to the constructors is all that tells the two apart when createPsi
 * builds the element.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptClassImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptInterfaceImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptClassStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

/**
 * The stub of a TypeScript class or interface.
 */
public class TypeScriptClassStubImpl extends JSQualifiedObjectStubBase<TypeScriptClass> implements TypeScriptClassStub {
  public TypeScriptClassStubImpl(TypeScriptClass psi, StubElement parent, JSStubElementType<TypeScriptClassStub, TypeScriptClass> type) {
    super(psi, parent, type);
  }

  public TypeScriptClassStubImpl(StubInputStream dataStream, StubElement parent, JSStubElementType<TypeScriptClassStub, TypeScriptClass> type)
    throws IOException {
    super(dataStream, parent, type);
  }

  @Override
  public TypeScriptClass createPsi() {
    // Compared by identity: TYPESCRIPT_INTERFACE gives a TypeScriptInterfaceImpl, and every other
    // type gives a TypeScriptClassImpl.
    return getStubType() == JSStubElementTypes.TYPESCRIPT_INTERFACE ? new TypeScriptInterfaceImpl(this) : new TypeScriptClassImpl(this);
  }
}
