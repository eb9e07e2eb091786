/*
 * Stub for an ECMAScript 6 class. It is created either from a parsed class or by reading it back
 * from a stub stream, and is tagged with the ES6 class element type in both cases. createPsi turns
 * it back into a class element.
 */
package com.intellij.lang.ecmascript6.psi.stubs.impl;

import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.ecmascript6.psi.ES6Class;
import com.intellij.lang.ecmascript6.psi.impl.ES6ClassImpl;
import com.intellij.lang.ecmascript6.psi.stubs.ES6ClassStub;
import com.intellij.lang.javascript.psi.stubs.impl.JSQualifiedObjectStubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

/**
 * The stub of an ECMAScript 6 class.
 */
public class ES6ClassStubImpl extends JSQualifiedObjectStubBase<ES6Class> implements ES6ClassStub {
  public ES6ClassStubImpl(ES6Class psi, StubElement parent) {
    super(psi, parent, ES6ElementTypes.CLASS);
  }

  public ES6ClassStubImpl(StubInputStream dataStream, StubElement parent) throws IOException {
    super(dataStream, parent, ES6ElementTypes.CLASS);
  }

  @Override
  public ES6Class createPsi() {
    // The class element is built on this stub rather than on a tree node, so it can be used
    // without parsing the file.
    return new ES6ClassImpl(this);
  }
}
