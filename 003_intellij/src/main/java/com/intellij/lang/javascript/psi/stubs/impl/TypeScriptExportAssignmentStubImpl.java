/*
 * Stores the exported value of a TypeScript export assignment as a name. When built from source,
 * the value is taken from the PSI; when loaded, it is read back after the base fields. serialize
 * writes it in that same position.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptExportAssignmentImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptExportAssignmentStub;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.io.StringRef;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class TypeScriptExportAssignmentStubImpl extends JSStubBase<TypeScriptExportAssignment> implements TypeScriptExportAssignmentStub {
  /**
   * May be null; getExportedValue and serialize both check for that before calling getString.
   */
  private final StringRef myExportedValue;

  public TypeScriptExportAssignmentStubImpl(final TypeScriptExportAssignment psi, final StubElement parent, @NotNull final JSStubElementType elementType) {
    super(psi, parent, elementType);
    myExportedValue = StringRef.fromString(psi.getExportedValue());
  }

  /**
   * Reads the base fields first, then the name, mirroring serialize; changing the order on only
   * one side would misread stored stubs.
   */
  public TypeScriptExportAssignmentStubImpl(@NotNull StubInputStream dataStream, StubElement parent, @NotNull JSStubElementType elementType)
    throws IOException {
    super(dataStream, parent, elementType);
    myExportedValue = dataStream.readName();
  }

  @Override
  public TypeScriptExportAssignment createPsi() {
    // Always uses EXPORT_ASSIGNMENT, whatever element type the constructor received.
    return new TypeScriptExportAssignmentImpl(this, TypeScriptElementTypes.EXPORT_ASSIGNMENT);
  }

  /**
   * Adds nothing to the index sink.
   */
  public void index(IndexSink sink) {
  }

  @Override
  public void serialize(StubOutputStream dataStream) throws IOException {
    super.serialize(dataStream);
    dataStream.writeName(myExportedValue != null ? myExportedValue.getString() : null);
  }

  @Override
  public String getExportedValue() {
    return myExportedValue != null ? myExportedValue.getString() : null;
  }
}
