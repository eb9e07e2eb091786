/*
 * Stub for a JavaScript definition expression that adds to the qualified-object base a serialized
 * type string, indexing data and an initializer reference, plus two boolean flags for an
 * explicitly declared type and for being a declaration. The PSI constructor derives all of these
 * values. serialize writes the three extra values after the base data, and the stream constructor
 * reads them back in the same order. The flags live in the inherited flag storage, laid out by a
 * structure that nests the superclass structure. Indexing runs the base indexing first and then
 * whatever the indexing data contributes.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.index.flags.BooleanStructureElement;
import com.intellij.lang.javascript.index.flags.FlagsStructure;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.impl.JSDefinitionExpressionImpl;
import com.intellij.lang.javascript.psi.stubs.JSDefinitionExpressionStub;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.io.StringRef;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSDefinitionExpressionStubImpl extends JSQualifiedObjectStubBase<JSDefinitionExpression> implements JSDefinitionExpressionStub {
  private static final BooleanStructureElement TYPE_EXPLICITLY_DECLARED = new BooleanStructureElement();
  private static final BooleanStructureElement IS_DECLARATION = new BooleanStructureElement();
  /**
   * Wraps the superclass FLAGS_STRUCTURE and appends two booleans, so readFlag and writeFlag here
   * can address both the inherited elements and these two.
   */
  private static final FlagsStructure FLAGS_STRUCTURE = new FlagsStructure(JSQualifiedObjectStubBase.FLAGS_STRUCTURE, TYPE_EXPLICITLY_DECLARED, IS_DECLARATION);
  @Nullable private final StringRef myTypeString;
  @Nullable private final JSElementIndexingData myIndexingData;
  @Nullable private final StringRef myInitializerReference;

  public JSDefinitionExpressionStubImpl(final JSDefinitionExpression definitionExpression, final StubElement parent) {
    super(definitionExpression, parent, JSStubElementTypes.DEFINITION_EXPRESSION);
    JSType type = definitionExpression.getType();
    // Null when the expression has no type; otherwise holds the type text in its SERIALIZED
    // format, which getTypeString returns.
    myTypeString = type != null ? StringRef.fromString(type.getTypeText(JSType.TypeTextFormat.SERIALIZED)) : null;
    // False whenever there is no type, so a null type never counts as explicitly declared.
    writeFlag(TYPE_EXPLICITLY_DECLARED, type != null && type.getSource().isExplicitlyDeclared());
    myIndexingData = definitionExpression.getIndexingData();
    myInitializerReference = StringRef.fromString(definitionExpression.getInitializerReference());
    writeFlag(IS_DECLARATION, definitionExpression.isDeclaration());
  }

  public JSDefinitionExpressionStubImpl(final StubInputStream dataStream, final StubElement parentStub) throws IOException {
    super(dataStream, parentStub, JSStubElementTypes.DEFINITION_EXPRESSION);

    myTypeString = dataStream.readName();
    // Order must match serialize: type string, then indexing data, then initializer reference.
    myIndexingData = JSElementIndexingDataImpl.deserialize(dataStream, getPsi());
    myInitializerReference = dataStream.readName();
  }

  @Override
  public void serialize(final StubOutputStream dataStream) throws IOException {
    super.serialize(dataStream);

    writeString(myTypeString, dataStream);
    JSElementIndexingDataImpl.serialize(myIndexingData, dataStream);
    writeString(myInitializerReference, dataStream);
  }

  @Override
  public void index(final IndexSink sink) {
    // Base indexing runs first; the stored indexing data is then passed to
    // JSElementIndexingDataImpl.index together with this stub.
    super.index(sink);
    JSElementIndexingDataImpl.index(myIndexingData, this, sink);
  }

  @Override
  public JSDefinitionExpression createPsi() {
    return new JSDefinitionExpressionImpl(this);
  }

  @Override
  @Nullable
  public String getTypeString() {
    return myTypeString != null ? myTypeString.getString() : null;
  }

  @Override
  public boolean isTypeExplicitlyDeclared() {
    return readFlag(TYPE_EXPLICITLY_DECLARED);
  }

  @Override
  protected boolean doIndexName() {
    // Answers the superclass's doIndexName hook with false for every definition expression stub.
    return false;
  }

  @Nullable
  public JSElementIndexingData getIndexingData() {
    return myIndexingData;
  }

  @Nullable
  @Override
  public String getInitializerReference() {
    return myInitializerReference != null ? myInitializerReference.getString() : null;
  }

  @Override
  public boolean isDeclaration() {
    return readFlag(IS_DECLARATION);
  }

  @Override
  @NotNull
  protected FlagsStructure getFlagsStructure() {
    return FLAGS_STRUCTURE;
  }
}
