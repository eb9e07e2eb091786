/*
 * Stub of a variable whose element type comes from the caller, so one class serves both JavaScript
 * and TypeScript variables. createPsi uses that type to pick the element class.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSVariableImpl;
import com.intellij.lang.javascript.psi.stubs.JSVariableStub;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptVariableImpl;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * The stub of a variable (of JavaScript, or a TypeScript one).
 */
public class JSVariableStubImpl extends JSVariableStubBaseImpl<JSVariable> implements JSVariableStub<JSVariable> {
  public JSVariableStubImpl(JSVariable psi, StubElement parent, @NotNull JSStubElementType<JSVariableStub<JSVariable>, JSVariable> elementType) {
    super(psi, parent, elementType);
  }

  public JSVariableStubImpl(StubInputStream dataStream, StubElement parent,
                            @NotNull JSStubElementType<JSVariableStub<JSVariable>, JSVariable> elementType) throws IOException {
    super(dataStream, parent, elementType);
  }

  @SuppressWarnings("unchecked")
  @Override
  public JSVariable createPsi() {
    // Both constructors accept only a JSStubElementType of JSVariableStub and JSVariable, which is
    // what the cast assumes getStubType returns.
    JSStubElementType<JSVariableStub<JSVariable>, JSVariable> type = (JSStubElementType<JSVariableStub<JSVariable>, JSVariable>)getStubType();
    // A TYPESCRIPT_VARIABLE stub gets a TypeScriptVariableImpl. Any other type gets a
    // JSVariableImpl.
    return type == TypeScriptElementTypes.TYPESCRIPT_VARIABLE ? new TypeScriptVariableImpl(this, type) : new JSVariableImpl(this, type);
  }
}
