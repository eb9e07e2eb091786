/*
 * Stores a JavaScript function parameter as a variable stub plus two extra bits, optional and
 * rest, and optional indexing data. There are three ways to build it: from a parsed parameter,
 * from the stub stream, or from a bare name and type text for a parameter that has no source
 * element. The two flags are appended after the variable base flags in one combined
 * FlagsStructure. Name, member and qualified-name indexing are switched off, while indexing data
 * is still serialized and indexed after the base class does its part.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.index.flags.BooleanStructureElement;
import com.intellij.lang.javascript.index.flags.FlagsStructure;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.impl.JSParameterImpl;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSParameterStub;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSParameterStubImpl extends JSVariableStubBaseImpl<JSParameter> implements JSParameterStub {
  private static final BooleanStructureElement IS_OPTIONAL_FLAG = new BooleanStructureElement();
  private static final BooleanStructureElement IS_REST_FLAG = new BooleanStructureElement();
  /**
   * Extends the parent layout, so the parent's bits keep their positions and the two new ones are
   * allocated after them.
   */
  protected final static FlagsStructure FLAGS_STRUCTURE = new FlagsStructure(JSVariableStubBaseImpl.FLAGS_STRUCTURE, IS_OPTIONAL_FLAG, IS_REST_FLAG);

  /**
   * Null for parameters created from a name rather than a PSI element.
   */
  @Nullable
  private final JSElementIndexingData myIndexingData;

  public JSParameterStubImpl(JSParameter psi,
                             StubElement parent,
                             @NotNull final JSStubElementType<?, JSParameter> elementType) {
    super(psi, parent, elementType);
    myIndexingData = psi.getIndexingData();
    // Flags are written after super returns, since the flag storage belongs to the base class.
    writeFlag(IS_OPTIONAL_FLAG, psi.isOptional());
    writeFlag(IS_REST_FLAG, psi.isRest());
  }
  public JSParameterStubImpl(final StubInputStream dataStream, final StubElement parentStub,
                             @NotNull final IStubElementType elementType) throws IOException {
    super(dataStream, parentStub, elementType);
    // Read right after the base data, mirroring serialize, which writes the indexing data after
    // super.serialize.
    myIndexingData = JSElementIndexingDataImpl.deserialize(dataStream, getPsi());
  }

  public JSParameterStubImpl(String name, boolean isRest, final String simpleTypeText,
                             final String initializerText, StubElement parentStub) {
    // A rest parameter is typed as "Array" whatever type text is given; e.g. isRest=true with
    // "String" stores "Array".
    super(name, false,  isRest ? "Array":simpleTypeText,initializerText, null, parentStub, JSStubElementTypes.FORMAL_PARAMETER);
    myIndexingData = null;
    // Optional is inferred from having a default value: a non-null initializer text marks the
    // parameter optional.
    writeFlag(IS_OPTIONAL_FLAG, initializerText != null);
    writeFlag(IS_REST_FLAG, isRest);
  }

  public JSParameter createPsi() {
    return new JSParameterImpl(this);
  }

  public boolean isRest() {
    return readFlag(IS_REST_FLAG).booleanValue();
  }

  public boolean isOptional() {
    return readFlag(IS_OPTIONAL_FLAG).booleanValue();
  }

  @Override
  @Nullable
  public JSElementIndexingData getIndexingData() {
    return myIndexingData;
  }

  @Override
  protected boolean doIndexName() {
    // Parameters return false from this hook and from the next two, so the base class's name,
    // member and qualified-name conditions do not hold for them.
    return false;
  }

  @Override
  protected boolean doIndexMember() {
    return false;
  }

  @Override
  protected boolean doIndexQualifiedName(String thisQualifiedName, String storedQualifiedName) {
    return false;
  }

  public void serialize(final StubOutputStream dataStream) throws IOException {
    super.serialize(dataStream);
    // Appended after the base payload; the order must stay in step with the stream constructor.
    JSElementIndexingDataImpl.serialize(myIndexingData, dataStream);
  }

  public void index(final IndexSink sink) {
    super.index(sink);
    // Passes this stub along with the data, unlike JSPossiblyStoredStubImpl, which passes null.
    JSElementIndexingDataImpl.index(myIndexingData, this, sink);
  }

  @NotNull
  @Override
  protected FlagsStructure getFlagsStructure() {
    return FLAGS_STRUCTURE;
  }
}
