/*
 * Gives stubs for implicit-element providers one nullable piece of indexing data, taken either
 * from the PSI element or from the stream after the base stub data. serialize writes that data
 * after the base fields, and the stream constructor reads it back in the same position. Subclasses
 * inherit an index method that hands only the indexing data to JSElementIndexingDataImpl and does
 * not call the base index.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSImplicitElementProvider;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElementProviderStub;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

public abstract class JSPossiblyStoredStubImpl<T extends JSImplicitElementProvider> extends JSStubBase<T> implements JSImplicitElementProviderStub<T>{
  @Nullable private final JSElementIndexingData myIndexingData;

  public JSPossiblyStoredStubImpl(final T psi, final StubElement parent, final IStubElementType<?, T> elementType) {
    super(psi, parent, elementType);
    myIndexingData = psi.getIndexingData();
  }

  public JSPossiblyStoredStubImpl(final StubInputStream dataStream, final StubElement parentStub, final IStubElementType<?, T> elementType) throws IOException {
    super(dataStream, parentStub, elementType);
    // Must be read in the same position serialize writes it, immediately after the base fields.
    myIndexingData = JSElementIndexingDataImpl.deserialize(dataStream, getPsi());
  }

  public void index(final IndexSink sink) {
    // The stub itself is passed as null here, and super.index is not invoked, so only entries
    // derived from the indexing data are produced.
    JSElementIndexingDataImpl.index(myIndexingData, null, sink);
  }

  public void serialize(final StubOutputStream dataStream) throws IOException {
    super.serialize(dataStream);
    JSElementIndexingDataImpl.serialize(myIndexingData, dataStream);
  }

  @Nullable
  public JSElementIndexingData getIndexingData() {
    return myIndexingData;
  }
}
