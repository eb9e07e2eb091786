/*
 * Stores a JavaScript property as a qualified-object stub plus indexing data, an initializer
 * reference, the serialized type text, and a flag for whether that type was explicitly declared.
 * The PSI constructor captures each of these from the element, and serialize writes them in a
 * fixed order: base data, indexing data, initializer reference, type string. The stream
 * constructor reads them back in that same order, so adding a field means changing both methods
 * together. Plain name indexing is disabled, while the base class's other indexing and the
 * indexing-data entries still run.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.index.flags.BooleanStructureElement;
import com.intellij.lang.javascript.index.flags.FlagsStructure;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.impl.JSPropertyImpl;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSPropertyStub;
import com.intellij.lang.javascript.types.JSPropertyElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.io.StringRef;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSPropertyStubImpl extends JSQualifiedObjectStubBase<JSProperty> implements JSPropertyStub {

  private static final BooleanStructureElement TYPE_EXPLICITLY_DECLARED = new BooleanStructureElement();

  /**
   * Appends one bit after the layout inherited from JSQualifiedObjectStubBase.
   */
  private static final FlagsStructure FLAGS_STRUCTURE = new FlagsStructure(JSQualifiedObjectStubBase.FLAGS_STRUCTURE,
                                                                           TYPE_EXPLICITLY_DECLARED);

  @Nullable private final JSElementIndexingData myIndexingData;
  /**
   * Both StringRef fields may be null, and the getters check for that before converting them back
   * to strings.
   */
  @Nullable final private StringRef myInitializerReference;
  @Nullable final private StringRef myTypeString;

  public JSPropertyStubImpl(final JSProperty psi, final StubElement parentStub, final JSPropertyElementType type) {
    super(psi, parentStub, type);
    myIndexingData = psi.getIndexingData();
    myInitializerReference = StringRef.fromString(psi.getInitializerReference());
    JSType type1 = psi.getType();
    // The type is stored in its serialized text format, not as an object; a missing type stores
    // null.
    myTypeString = StringRef.fromString(type1 != null ? type1.getTypeText(JSType.TypeTextFormat.SERIALIZED):null);
    // True only when a type exists and its source reports an explicit declaration; an inferred or
    // absent type gives false.
    writeFlag(TYPE_EXPLICITLY_DECLARED, type1 != null && type1.getSource().isExplicitlyDeclared());
  }

  public JSPropertyStubImpl(StubInputStream stream, StubElement parentStub, JSPropertyElementType type) throws IOException {
    super(stream, parentStub, type);
    // Field read order here must match the write order in serialize exactly.
    myIndexingData = JSElementIndexingDataImpl.deserialize(stream, getPsi());
    myInitializerReference = stream.readName();
    myTypeString = stream.readName();
  }

  @Override
  public void serialize(StubOutputStream dataStream) throws IOException {
    super.serialize(dataStream);
    JSElementIndexingDataImpl.serialize(myIndexingData, dataStream);
    // Nullable values are unwrapped before writing, and readName in the stream constructor yields
    // the matching StringRef.
    dataStream.writeName(myInitializerReference != null ? myInitializerReference.getString():null);
    dataStream.writeName(myTypeString!= null ? myTypeString.getString():null);
  }

  @NotNull
  @Override
  protected FlagsStructure getFlagsStructure() {
    return FLAGS_STRUCTURE;
  }

  @Override
  public JSProperty createPsi() {
    return new JSPropertyImpl(this);
  }

  @Override
  @Nullable
  public JSElementIndexingData getIndexingData() {
    return myIndexingData;
  }


  @Override
  public void index(IndexSink sink) {
    super.index(sink);
    JSElementIndexingDataImpl.index(myIndexingData, this, sink);
  }

  @Override
  protected boolean doIndexName() {
    // Turns off the inherited name-indexing hook for properties.
    return false;
  }

  @Override
  @Nullable
  public String getInitializerReference() {
    return myInitializerReference != null ? myInitializerReference.getString() : null;
  }

  @Override
  @Nullable
  public String getTypeString() {
    return myTypeString != null ? myTypeString.getString() : null;
  }

  @Override
  public boolean isTypeExplicitlyDeclared() {
    // The Boolean from readFlag is auto-unboxed into the primitive result.
    return readFlag(TYPE_EXPLICITLY_DECLARED);
  }
}
