// Stand-in for the host platform's IStubElementType: a node type whose nodes may be kept as stubs, the small index
// view of an element; it makes the stub of an element and the element of a stub.
package com.intellij.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class IStubElementType<StubT extends StubElement, PsiT extends PsiElement> extends IElementType {
  public IStubElementType(@NotNull @NonNls String debugName, @Nullable Language language) {
    super(debugName, language);
  }

  public abstract PsiT createPsi(@NotNull StubT stub);

  public abstract @NotNull StubT createStub(@NotNull PsiT psi, StubElement parentStub);

  public abstract @NotNull String getExternalId();

  public abstract void indexStub(@NotNull StubT stub, @NotNull IndexSink sink);

  public boolean shouldCreateStub(ASTNode node) {
    return true;
  }

  /** Writes the stub's own data; a type whose stubs the index keeps overrides it with {@link #deserialize}. */
  public void serialize(@NotNull StubT stub, @NotNull StubOutputStream dataStream) throws java.io.IOException {
    throw new UnsupportedOperationException(this + " keeps no stubs in the index");
  }

  /** Reads back a stub that {@link #serialize} wrote, as a child of the parent stub. */
  public @NotNull StubT deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws java.io.IOException {
    throw new UnsupportedOperationException(this + " keeps no stubs in the index");
  }
}
