package com.intellij.lang.javascript.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.NotNull;

/**
 * The type of a JavaScript node whose element may stand on a stub. The element of a node is made by
 * {@link #construct}; stubs (made by the types that have them) are built and indexed by the indexing of JavaScript,
 * which the host here does not run: it keeps no stubs.
 */
public abstract class JSStubElementType<StubT extends StubElement, PsiT extends PsiElement> extends IStubElementType<StubT, PsiT> {
  public JSStubElementType(@NotNull String debugName) {
    super(debugName, JavascriptLanguage.INSTANCE);
  }

  /** The element of a node of this type. */
  public abstract PsiElement construct(ASTNode node);

  @Override
  public PsiT createPsi(@NotNull StubT stub) {
    throw new UnsupportedOperationException("No stub of " + this + " is kept: its elements are made from nodes");
  }

  @NotNull
  @Override
  public StubT createStub(@NotNull PsiT psi, StubElement parentStub) {
    throw new UnsupportedOperationException("No stub of " + this + " is kept: its elements are made from nodes");
  }

  @NotNull
  @Override
  public String getExternalId() {
    return "JS." + this;
  }

  @Override
  public void indexStub(@NotNull StubT stub, @NotNull IndexSink sink) {
  }
}
