package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecmal4.JSAttributeNameValuePair;

/**
 * The stub of a name and value of an attribute.
 */
public interface JSAttributeNameValuePairStub extends JSStubElement<JSAttributeNameValuePair> {
  @org.jetbrains.annotations.Nullable
  String getName();

}
