/*
 * Keeps an attribute's name in its stub. The name is taken from the element when the stub is
 * built, written after the base stub's flags, and read back in that same order.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.ecmal4.JSAttribute;
import com.intellij.lang.javascript.psi.stubs.JSStubElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.io.StringRef;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

/**
 * The stub of an attribute: its name.
 */
public abstract class JSAttributeStubImpl extends JSStubBase<JSAttribute> implements JSStubElement<JSAttribute> {
  /**
   * May be null; getName then returns null.
   */
  @Nullable private final StringRef myName;

  protected JSAttributeStubImpl(JSAttribute psi, StubElement parent, IStubElementType elementType) {
    super(psi, parent, elementType);
    myName = StringRef.fromString(psi.getName());
  }

  protected JSAttributeStubImpl(StubInputStream dataStream, StubElement parent, IStubElementType elementType) throws IOException {
    super(dataStream, parent, elementType);
    // Read after the flags that super has read, the same order in which serialize writes them.
    myName = dataStream.readName();
  }

  @Override
  public void serialize(StubOutputStream dataStream) throws IOException {
    super.serialize(dataStream);
    // Written after super's data so that it matches the reading constructor. Changing the order on
    // one side only would make stored stubs read back wrong.
    JSNamedObjectStubBase.writeString(myName, dataStream);
  }

  @Nullable
  public String getName() {
    return myName != null ? myName.getString() : null;
  }
}
