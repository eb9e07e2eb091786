/*
 * Declares the stub element type for object literal properties under the debug name PROPERTY.
 * construct wraps tree nodes in JSPropertyImpl, and shouldCreateStub decides which nodes get
 * stubs. createStub and deserialize both build a JSPropertyStubImpl, passing this element type
 * along.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.impl.JSPropertyImpl;
import com.intellij.lang.javascript.psi.stubs.JSPropertyStub;
import com.intellij.lang.javascript.psi.stubs.impl.JSPropertyStubImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * The type of properties of object literals: those outside functions make stubs.
 */
public class JSPropertyElementType extends JSStubElementType<JSPropertyStub, JSProperty> {
  public JSPropertyElementType() {
    super("PROPERTY");
  }

  @Override
  public PsiElement construct(ASTNode node) {
    return new JSPropertyImpl(node);
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    // Nodes for which the inherited isOutsideFunctions check fails get no stub at all.
    return isOutsideFunctions(node);
  }

  @NotNull
  @Override
  public JSPropertyStub createStub(@NotNull JSProperty psi, StubElement parentStub) {
    // Built from the live PSI element, with the parent stub and this type.
    return new JSPropertyStubImpl(psi, parentStub, this);
  }

  @NotNull
  @Override
  public JSPropertyStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // Builds the same stub class from stored data instead of PSI, with the same parent and element
    // type as createStub.
    return new JSPropertyStubImpl(dataStream, parentStub, this);
  }
}
