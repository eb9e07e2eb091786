/*
 * Builds and restores the stub of a variable or parameter. Besides the qualified name and flags of
 * JSQualifiedObjectStubBase, it keeps the written type and the initializer's text as strings. One
 * constructor takes them from an element, one reads them from a stream in the order serialize
 * writes them, and one takes plain values with no element.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.stubs.JSVariableStubBase;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.io.StringRef;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stub of a variable or a parameter: its qualified name, its declared type and its initializer's text.
 */
public abstract class JSVariableStubBaseImpl<T extends JSVariable> extends JSQualifiedObjectStubBase<T> implements JSVariableStubBase<T> {
  /**
   * Both may be null when the element has no written type or no initializer, and the getters then
   * return null.
   */
  @Nullable private final StringRef myTypeString;
  @Nullable private final StringRef myInitializerText;

  protected JSVariableStubBaseImpl(T psi, StubElement parent, @NotNull JSStubElementType<?, T> elementType) {
    super(psi, parent, elementType);
    myTypeString = StringRef.fromString(psi.getTypeString());
    myInitializerText = StringRef.fromString(psi.getInitializerText());
  }

  protected JSVariableStubBaseImpl(StubInputStream dataStream, StubElement parent, @NotNull IStubElementType elementType) throws IOException {
    super(dataStream, parent, elementType);
    myTypeString = dataStream.readName();
    // Type first, then initializer, matching serialize. Swapping the order on one side only would
    // mix up the two strings.
    myInitializerText = dataStream.readName();
  }

  /** A stub made of values, with no element; the deprecation flag is the attribute list's and so is not kept. */
  protected JSVariableStubBaseImpl(String name, boolean deprecated, String typeString, String initializerText, String qualifiedName,
                                   StubElement parent, @NotNull IStubElementType elementType) {
    // The name and qualified name go to the qualified base; the type and initializer are kept
    // here.
    super(name, qualifiedName, parent, elementType);
    myTypeString = StringRef.fromString(typeString);
    myInitializerText = StringRef.fromString(initializerText);
  }

  @Override
  protected boolean doIndexMember() {
    // Uses the same parent test as functions, so only a direct child of an ES6 or TypeScript class
    // stub is indexed as a member.
    return JSFunctionStubBaseImpl.isClassMember(this);
  }

  @Override
  public void serialize(StubOutputStream dataStream) throws IOException {
    super.serialize(dataStream);
    // Written after super's data: type first, then initializer, the order the reading constructor
    // expects.
    writeString(myTypeString, dataStream);
    writeString(myInitializerText, dataStream);
  }

  @Nullable
  public String getTypeString() {
    return myTypeString != null ? myTypeString.getString() : null;
  }

  @Nullable
  public String getInitializerText() {
    return myInitializerText != null ? myInitializerText.getString() : null;
  }
}
