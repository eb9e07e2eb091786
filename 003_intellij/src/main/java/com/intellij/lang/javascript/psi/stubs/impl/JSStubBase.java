package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.index.flags.FlagsStructure;
import com.intellij.lang.javascript.index.flags.FlagsStructureElement;
import com.intellij.lang.javascript.index.flags.IntFlagsSerializer;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.io.DataInputOutputUtil;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * A stub of JavaScript: its flags, packed in one int by the stub's {@link FlagsStructure}, written first; subclasses
 * write their fields after them and read them back in the same order.
 */
public abstract class JSStubBase<T extends PsiElement> extends StubBase<T> {
  private static final FlagsStructure NO_FLAGS = new FlagsStructure();

  private int myFlags;

  protected JSStubBase(T psi, StubElement parent, IStubElementType elementType) {
    super(parent, elementType);
  }

  protected JSStubBase(StubElement parent, IStubElementType elementType) {
    super(parent, elementType);
  }

  protected JSStubBase(StubInputStream dataStream, StubElement parent, IStubElementType elementType) throws IOException {
    super(parent, elementType);
    myFlags = DataInputOutputUtil.readINT(dataStream);
  }

  public void serialize(StubOutputStream dataStream) throws IOException {
    DataInputOutputUtil.writeINT(dataStream, myFlags);
  }

  /** Puts the stub's element in the indexes it belongs to. */
  public void index(IndexSink sink) {
  }

  /** The element that stands on this stub. */
  public abstract T createPsi();

  @NotNull
  protected FlagsStructure getFlagsStructure() {
    return NO_FLAGS;
  }

  protected <V> void writeFlag(@NotNull FlagsStructureElement<V> element, V value) {
    myFlags = IntFlagsSerializer.INSTANCE.writeValue(getFlagsStructure(), element, value, myFlags);
  }

  protected <V> V readFlag(@NotNull FlagsStructureElement<V> element) {
    return IntFlagsSerializer.INSTANCE.readValue(getFlagsStructure(), element, myFlags);
  }
}
