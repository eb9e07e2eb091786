/*
 * Holds the stub-tree record of a JavaScript object literal, which keeps only the set of type
 * names the literal extends. The set comes either from the PSI element or from the stub stream,
 * where it is stored as a count followed by that many names. serialize writes exactly what the
 * stream constructor reads, in the same order. index turns every stored name into an entry of
 * JSBaseTypesIndex, and createPsi wraps the stub back into an element.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.impl.JSObjectLiteralExpressionImpl;
import com.intellij.lang.javascript.psi.stubs.JSBaseTypesIndex;
import com.intellij.lang.javascript.psi.stubs.JSObjectLiteralExpressionStub;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.io.DataInputOutputUtil;

import gnu.trove.THashSet;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JSObjectLiteralExpressionStubImpl extends JSStubBase<JSObjectLiteralExpression> implements JSObjectLiteralExpressionStub {
  /**
   * Never null: the stream constructor substitutes an empty set when the stored count is zero.
   */
  @NotNull private final Set<String> myExtendedTypes;

  public JSObjectLiteralExpressionStubImpl(JSObjectLiteralExpression psi, StubElement parent) {
    super(psi, parent, JSStubElementTypes.OBJECT_LITERAL_EXPRESSION);
    myExtendedTypes = psi.getExtendedTypes();
  }

  public JSObjectLiteralExpressionStubImpl(final StubInputStream dataStream, final StubElement parentStub)
      throws IOException {
    super(dataStream, parentStub, JSStubElementTypes.OBJECT_LITERAL_EXPRESSION);
    // The count prefix written by serialize; a count of 0 (or below) skips reading names entirely.
    int size = DataInputOutputUtil.readINT(dataStream);
    if (size > 0) {
      // A fresh mutable set is built only when at least one name follows; for example a count of 2
      // reads exactly two names.
      myExtendedTypes = new THashSet<String>();
      while (size -- > 0) myExtendedTypes.add(dataStream.readName().getString());
    }
    else {
      myExtendedTypes = Collections.emptySet();
    }
  }

  public void serialize(final StubOutputStream dataStream) throws IOException {
    super.serialize(dataStream);
    // The size must precede the names so the stream constructor knows how many readName calls to
    // make.
    DataInputOutputUtil.writeINT(dataStream, myExtendedTypes.size());
    for(String s:myExtendedTypes) dataStream.writeName(s);
  }

  public JSObjectLiteralExpression createPsi() {
    return new JSObjectLiteralExpressionImpl(this);
  }

  public void index(final IndexSink sink) {
    for(String s: myExtendedTypes) {
      // Each extended type name becomes a key pointing at this literal, so base-type lookups can
      // find it without parsing the file.
      sink.occurrence(JSBaseTypesIndex.KEY, s);
    }
  }

  @NotNull
  public Set<String> getExtendedTypes() {
    return myExtendedTypes;
  }
}
