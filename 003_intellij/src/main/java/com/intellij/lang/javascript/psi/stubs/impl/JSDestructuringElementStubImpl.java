/*
 * Stub for a JavaScript destructuring element that stores nothing beyond the base stub data; both
 * constructors fix the DESTRUCTURING_ELEMENT element type, and createPsi wraps the stub in a
 * JSDestructuringElementImpl.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.JSDestructuringElement;
import com.intellij.lang.javascript.psi.impl.JSDestructuringElementImpl;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

public class JSDestructuringElementStubImpl extends JSStubBase<JSDestructuringElement> {
  public JSDestructuringElementStubImpl(JSDestructuringElement psi, StubElement parent) {
    super(psi, parent, JSStubElementTypes.DESTRUCTURING_ELEMENT);
  }

  public JSDestructuringElementStubImpl(StubInputStream dataStream, StubElement parentStub) throws IOException {
    super(dataStream, parentStub, JSStubElementTypes.DESTRUCTURING_ELEMENT);
  }

  @Override
  public JSDestructuringElement createPsi() {
    return new JSDestructuringElementImpl(this);
  }

  /**
   * This stub adds no index entries of its own and does not call any superclass index method.
   */
  public void index(IndexSink sink) {

  }
}
