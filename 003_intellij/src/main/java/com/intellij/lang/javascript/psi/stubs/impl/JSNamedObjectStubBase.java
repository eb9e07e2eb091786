/*
 * Base stub for named JavaScript elements that keeps the element name and a single is-symbol flag.
 * Stubs built from PSI ask the element type whether to index the symbol, stubs built from a bare
 * name always set the flag, and stubs read from a stream get the name back after the base data.
 * serialize writes the name in that same position after the base data. During indexing, the name
 * goes into the symbol index only when it is non-null, the flag is set and the stub type is a
 * JSStubElementType.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.index.flags.BooleanStructureElement;
import com.intellij.lang.javascript.index.flags.FlagsStructure;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.stubs.JSStubElement;
import com.intellij.lang.javascript.psi.stubs.JSSymbolIndex2;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.io.StringRef;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

abstract class JSNamedObjectStubBase<T extends JSNamedElement> extends JSStubBase<T> implements JSStubElement<T> {
  protected static final BooleanStructureElement IS_SYMBOL_FLAG = new BooleanStructureElement();
  /**
   * The flags structure holds just the one boolean, and getFlagsStructure hands it to the base
   * class for readFlag and writeFlag.
   */
  protected static final FlagsStructure FLAGS_STRUCTURE = new FlagsStructure(IS_SYMBOL_FLAG);

  protected final StringRef myName;

  protected JSNamedObjectStubBase(final T psiElement, final StubElement parent, @NotNull final JSStubElementType<?,T> elementType) {
    super(psiElement, parent, elementType);

    // The flag is written before the name is stored, using the element type's own decision for
    // this element.
    writeFlag(IS_SYMBOL_FLAG, elementType.shouldIndexSymbol(psiElement));

    myName = StringRef.fromString(psiElement.getName());
  }

  protected JSNamedObjectStubBase(String name, StubElement parent, @NotNull final IStubElementType elementType) {
    super(parent, elementType);
    myName = StringRef.fromString(name);
    writeFlag(IS_SYMBOL_FLAG, Boolean.TRUE);
  }

  protected JSNamedObjectStubBase(final StubInputStream dataStream, StubElement parentStub, final IStubElementType elementType) throws IOException {
    super(dataStream, parentStub, elementType);
    // The name is read after the base stub data, matching the order in which serialize writes it.
    myName = dataStream.readName();
  }

  @Override
  public void serialize(final StubOutputStream dataStream) throws IOException {
    super.serialize(dataStream);
    writeString(myName, dataStream);
  }

  public String getName() {
    return myName != null ? myName.getString() : null;
  }

  protected static void writeString(StringRef ref, final StubOutputStream dataStream) throws IOException {
    // A null reference is written as a null name.
    dataStream.writeName(ref != null ? ref.getString() : null);
  }

  protected boolean doIndexName() {
    return true;
  }

  public void index(final IndexSink sink) {
    final String name = getName();
    final IStubElementType type = getStubType();

    // All three conditions must hold, so an unnamed stub, a stub of a non-JavaScript type or one
    // without the symbol flag adds nothing to the index.
    if (name != null && type instanceof JSStubElementType && readFlag(IS_SYMBOL_FLAG)) {
      sink.occurrence(JSSymbolIndex2.KEY, name);
    }
  }

  @NotNull
  @Override
  protected FlagsStructure getFlagsStructure() {
    return FLAGS_STRUCTURE;
  }
}
