/*
 * Element type for ES6 classes, both declarations and expressions. It builds the tree element from
 * a node, decides which classes get stubs, and creates their stubs either from elements or from a
 * stream.
 */
package com.intellij.lang.ecmascript6.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6Class;
import com.intellij.lang.ecmascript6.psi.impl.ES6ClassImpl;
import com.intellij.lang.ecmascript6.psi.stubs.ES6ClassStub;
import com.intellij.lang.ecmascript6.psi.stubs.impl.ES6ClassStubImpl;
import com.intellij.lang.javascript.types.JSClassElementTypeBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * The type of: An ECMAScript 6 class (a declaration or an expression); those outside functions make stubs.
 */
public class ES6ClassElementType extends JSClassElementTypeBase<ES6ClassStub, ES6Class> {
  public ES6ClassElementType() {
    super("CLASS");
  }

  @Override
  public PsiElement construct(ASTNode node) {
    return new ES6ClassImpl(node);
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    // Classes inside a function body get no stub. They stay out of the stub tree and are found
    // only by parsing the file.
    return isOutsideFunctions(node);
  }

  @NotNull
  @Override
  public ES6ClassStub createStub(@NotNull ES6Class psi, StubElement parentStub) {
    return new ES6ClassStubImpl(psi, parentStub);
  }

  @NotNull
  @Override
  public ES6ClassStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // Delegates to the stream constructor of the stub implementation, which reads the stub's data
    // back.
    return new ES6ClassStubImpl(dataStream, parentStub);
  }

  /** Not "JS.CLASS": that is the class of ECMAScript 4. */
  @NotNull
  @Override
  public String getExternalId() {
    return "ES6.CLASS";
  }
}
