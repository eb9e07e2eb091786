/*
 * Builds and restores the stub of a function. The function's kind is packed into the int of flags
 * through a flags structure that extends the qualified stub's structure, and the written return
 * type is a string stored after the data of JSQualifiedObjectStubBase. The constructor that takes
 * an element records both values. The stream constructor reads only the return type, because the
 * kind comes back with the flags the base reads. A function counts as a member for indexing only
 * when its parent stub is a class stub, and variables use the same test.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.ecmascript6.psi.stubs.ES6ClassStub;
import com.intellij.lang.javascript.index.flags.EnumStructureElement;
import com.intellij.lang.javascript.index.flags.FlagsStructure;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.stubs.JSFunctionStubBase;
import com.intellij.lang.javascript.psi.stubs.TypeScriptClassStub;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.io.StringRef;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stub of a function: its qualified name, its kind (in the flags) and its declared return type.
 */
public abstract class JSFunctionStubBaseImpl<T extends JSFunction> extends JSQualifiedObjectStubBase<T> implements JSFunctionStubBase<T> {
  /**
   * One enum field in the flags, holding the function kind.
   */
  private static final EnumStructureElement<JSFunction.FunctionKind> KIND_FLAG = new EnumStructureElement<>(JSFunction.FunctionKind.class);
  /**
   * Extends the qualified stub's flags structure with the kind. getFlagsStructure returns it, so
   * writeFlag and readFlag use this layout.
   */
  protected static final FlagsStructure FLAGS_STRUCTURE = new FlagsStructure(JSQualifiedObjectStubBase.FLAGS_STRUCTURE, KIND_FLAG);

  @Nullable private final StringRef myReturnTypeString;

  protected JSFunctionStubBaseImpl(T function, StubElement parent, @NotNull JSStubElementType<?, T> elementType) {
    super(function, parent, elementType);
    // The kind is kept in the flags rather than in a field, so the base's serialize saves it and
    // the base's reading constructor restores it.
    writeFlag(KIND_FLAG, function.getKind());
    myReturnTypeString = StringRef.fromString(function.getReturnTypeString());
  }

  protected JSFunctionStubBaseImpl(StubInputStream dataStream, StubElement parent, @NotNull IStubElementType elementType) throws IOException {
    super(dataStream, parent, elementType);
    // Read after super has read the flags and the qualified data, the order that serialize writes
    // them in.
    myReturnTypeString = dataStream.readName();
  }

  @Override
  public void serialize(StubOutputStream dataStream) throws IOException {
    super.serialize(dataStream);
    writeString(myReturnTypeString, dataStream);
  }

  @NotNull
  public JSFunction.FunctionKind getKind() {
    // Decoded from the flags int, which for a stub read from a stream is the int that was stored.
    return readFlag(KIND_FLAG);
  }

  public boolean isConstructor() {
    return getKind() == JSFunction.FunctionKind.CONSTRUCTOR;
  }

  @Nullable
  public String getReturnTypeString() {
    return myReturnTypeString != null ? myReturnTypeString.getString() : null;
  }

  @Override
  protected boolean doIndexMember() {
    // Only a function whose parent stub is an ES6 or TypeScript class stub is indexed as a member.
    // Nested or top-level functions are not.
    return isClassMember(this);
  }

  /** Whether the stub is right inside a class's or an interface's: a member, for the members index. */
  static boolean isClassMember(StubElement<?> stub) {
    StubElement<?> parent = stub.getParentStub();
    return parent instanceof ES6ClassStub || parent instanceof TypeScriptClassStub;
  }

  @NotNull
  @Override
  protected FlagsStructure getFlagsStructure() {
    // Must return the structure that holds KIND_FLAG, or readFlag and writeFlag could not find the
    // kind.
    return FLAGS_STRUCTURE;
  }
}
