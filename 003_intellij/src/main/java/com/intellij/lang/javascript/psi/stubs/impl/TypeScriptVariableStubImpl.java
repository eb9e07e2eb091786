package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.stubs.JSVariableStub;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

/**
 * The stub of a TypeScript variable: its name.
 */
public class TypeScriptVariableStubImpl extends StubBase<JSVariable> implements JSVariableStub<JSVariable> {
  private final String myName;

  public TypeScriptVariableStubImpl(JSVariable psi, StubElement parentStub) {
    super(parentStub, TypeScriptElementTypes.TYPESCRIPT_VARIABLE);
    myName = psi.getName();
  }

  public TypeScriptVariableStubImpl(StubInputStream dataStream, StubElement parentStub) throws IOException {
    super(parentStub, TypeScriptElementTypes.TYPESCRIPT_VARIABLE);
    myName = dataStream.readNameString();
  }

  @Nullable
  @Override
  public String getName() {
    return myName;
  }
}
