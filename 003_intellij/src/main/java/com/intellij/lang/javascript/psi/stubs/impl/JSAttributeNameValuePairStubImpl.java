/*
 * Stub for a name-value pair inside an attribute, storing the name through JSNamedObjectStubBase
 * and the value as a string ref. It is built from PSI, from a stub stream, or from a bare name and
 * value. serialize appends the value after the base data, so the stream constructor can read it
 * back last.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeNameValuePair;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSAttributeNameValuePairImpl;
import com.intellij.lang.javascript.psi.stubs.JSAttributeNameValuePairStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.io.StringRef;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class JSAttributeNameValuePairStubImpl extends JSNamedObjectStubBase<JSAttributeNameValuePair> implements JSAttributeNameValuePairStub {
  private final StringRef myValue;

  public JSAttributeNameValuePairStubImpl(final StubInputStream dataStream, final StubElement parentStub, final @NotNull JSStubElementType<JSAttributeNameValuePairStub, JSAttributeNameValuePair> type) throws IOException {
    super(dataStream, parentStub, type);
    // Read after the base fields, matching the order in which serialize writes them.
    myValue = dataStream.readName();
  }

  public JSAttributeNameValuePairStubImpl(final JSAttributeNameValuePair psi, final StubElement parentStub, final @NotNull JSStubElementType<JSAttributeNameValuePairStub, JSAttributeNameValuePair> type) {
    super(psi, parentStub, type);
    myValue = StringRef.fromString(psi.getSimpleValue());
  }

  /**
   * Creates the stub from plain strings, always under the ATTRIBUTE_NAME_VALUE_PAIR element type.
   */
  public JSAttributeNameValuePairStubImpl(final String name, final String value, final StubElement parentStub) {
    super(name, parentStub, JSStubElementTypes.ATTRIBUTE_NAME_VALUE_PAIR);
    myValue = StringRef.fromString(value);
  }

  public JSAttributeNameValuePair createPsi() {
    return new JSAttributeNameValuePairImpl(this);
  }

  public String getValue() {
    // Returns null when no value ref is held.
    return myValue != null ? myValue.getString() : null;
  }

  public void serialize(final StubOutputStream dataStream) throws IOException {
    super.serialize(dataStream);
    // Written last, after the base data; the stream constructor depends on this position.
    JSNamedObjectStubBase.writeString(myValue, dataStream);
  }
}
