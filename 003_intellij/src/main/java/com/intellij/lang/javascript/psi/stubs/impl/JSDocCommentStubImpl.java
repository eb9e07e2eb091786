/*
 * Stub for a JSDoc comment that keeps seven tag facts as inherited flags, plus the comment's
 * generic parameter names and the qualified name of the class it applies to. The PSI constructor
 * computes every value from the comment. serialize writes, after the superclass data, the
 * parameter count and names only when the generic flag is set, then the qualified name. The stream
 * constructor reads these back in the same order. index reports the qualified name to the generics
 * index, and the getters read single flags back.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.index.flags.BooleanStructureElement;
import com.intellij.lang.javascript.index.flags.EnumStructureElement;
import com.intellij.lang.javascript.index.flags.FlagsStructure;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.jsdoc.impl.JSDocCommentImpl;
import com.intellij.lang.javascript.psi.stubs.JSDocCommentStub;
import com.intellij.lang.javascript.psi.stubs.JSGenericsIndex;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.SmartList;
import com.intellij.util.io.DataInputOutputUtil;
import com.intellij.util.io.StringRef;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSDocCommentStubImpl extends JSPossiblyStoredStubImpl<JSDocComment> implements JSDocCommentStub {

  private static final BooleanStructureElement HAS_GENERIC_PARAMETERS_FLAG = new BooleanStructureElement();
  private static final BooleanStructureElement IS_INTERFACE_FLAG = new BooleanStructureElement();
  private static final BooleanStructureElement HAS_CONSTRUCTS_TAG_FLAG = new BooleanStructureElement();
  private static final BooleanStructureElement HAS_NAMESPACE_TAG_FLAG = new BooleanStructureElement();
  private static final EnumStructureElement<JSContext> JS_CONTEXT_FLAG = new EnumStructureElement<>(JSContext.class);
  private static final EnumStructureElement<JSDocComment.BrowserFamily> BROWSER_FAMILY_FLAG = new EnumStructureElement<>(JSDocComment.BrowserFamily.class);
  private static final BooleanStructureElement IS_CLASS_EXPLICITLY_FLAG = new BooleanStructureElement();

  /**
   * Groups the seven flag elements into the structure that getFlagsStructure hands to the
   * inherited readFlag and writeFlag calls.
   */
  private final static FlagsStructure FLAGS_STRUCTURE =
    new FlagsStructure(HAS_GENERIC_PARAMETERS_FLAG, IS_INTERFACE_FLAG, HAS_CONSTRUCTS_TAG_FLAG, HAS_NAMESPACE_TAG_FLAG, JS_CONTEXT_FLAG,
                       BROWSER_FAMILY_FLAG, IS_CLASS_EXPLICITLY_FLAG);

  @NotNull private final List<String> myGenericParameters;
  @Nullable private final StringRef myElementQualifiedName;

  public JSDocCommentStubImpl(JSDocComment psi, StubElement parent) {
    super(psi, parent, JSStubElementTypes.DOC_COMMENT);
    // Kept as psi returns it; the generic flag below is derived from this list, not read from psi.
    myGenericParameters = psi.getGenericParameters();
    myElementQualifiedName = StringRef.fromString(JSDocumentationUtils.findNameOfClassAppliedTo(psi));

    writeFlag(IS_INTERFACE_FLAG, psi.hasInterfaceTag());
    writeFlag(HAS_CONSTRUCTS_TAG_FLAG, psi.hasConstructsTag());
    writeFlag(JS_CONTEXT_FLAG, psi.getJSContext());
    writeFlag(BROWSER_FAMILY_FLAG, psi.getBrowserFamily());
    writeFlag(HAS_NAMESPACE_TAG_FLAG, psi.hasNamespaceTag());
    // Deriving the flag from the list means a comment without generic parameters writes no count
    // or names, and the stream constructor falls back to an empty list.
    writeFlag(HAS_GENERIC_PARAMETERS_FLAG, !myGenericParameters.isEmpty());
    writeFlag(IS_CLASS_EXPLICITLY_FLAG, psi.isClassExplicitly());
  }

  public JSDocCommentStubImpl(StubInputStream stream, StubElement stub) throws IOException {
    super(stream, stub, JSStubElementTypes.DOC_COMMENT);
    // This is the same flag serialize tests, so reader and writer agree on whether a count and
    // names follow the superclass data.
    final boolean hasGenericParameters = readFlag(HAS_GENERIC_PARAMETERS_FLAG);
    if (hasGenericParameters) {
      final int size = DataInputOutputUtil.readINT(stream);
      myGenericParameters = new SmartList<>();
      for (int i = 0; i < size; i++) {
        myGenericParameters.add(stream.readName().getString());
      }
    } else {
      myGenericParameters = Collections.emptyList();
    }
    // Read last because serialize writes it last; it is null when serialize wrote null because no
    // class name was found.
    myElementQualifiedName = stream.readName();
  }

  @Override
  public void serialize(StubOutputStream dataStream) throws IOException {
    super.serialize(dataStream);
    // Example: parameters ["T", "U"] write the count 2, then "T", then "U"; with no parameters
    // nothing is written here.
    if (readFlag(HAS_GENERIC_PARAMETERS_FLAG)) {
      DataInputOutputUtil.writeINT(dataStream, myGenericParameters.size());
      for (String s : myGenericParameters) {
        dataStream.writeName(s);
      }
    }
    dataStream.writeName(myElementQualifiedName != null ? myElementQualifiedName.getString() : null);
  }

  public JSDocComment createPsi() {
    return new JSDocCommentImpl(this, JSStubElementTypes.DOC_COMMENT);
  }

  public void index(final IndexSink sink) {
    super.index(sink);
    // Only comments with at least one generic parameter and a known target class are indexed,
    // keyed by that class's qualified name.
    if (!myGenericParameters.isEmpty() && myElementQualifiedName != null) {
      sink.occurrence(JSGenericsIndex.KEY, myElementQualifiedName.getString());
    }
  }

  public boolean hasInterfaceTag() {
    return readFlag(IS_INTERFACE_FLAG);
  }

  public boolean hasConstructsTag() {
    return readFlag(HAS_CONSTRUCTS_TAG_FLAG);
  }

  @NotNull
  @Override
  protected FlagsStructure getFlagsStructure() {
    return FLAGS_STRUCTURE;
  }

  @NotNull
  public JSContext getJSContext() {
    return readFlag(JS_CONTEXT_FLAG);
  }

  @NotNull
  public JSDocComment.BrowserFamily getBrowserFamily() {
    return readFlag(BROWSER_FAMILY_FLAG);
  }

  /**
   * Returns the stored list itself, which for a deserialized stub without parameters is the
   * immutable empty list.
   */
  @NotNull
  public List<String> getGenericParameters() {
    return myGenericParameters;
  }

  public boolean hasNamespaceTag() {
    return readFlag(HAS_NAMESPACE_TAG_FLAG);
  }

  @Override
  public boolean isClassExplicitly() {
    return readFlag(IS_CLASS_EXPLICITLY_FLAG);
  }
}
