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
}
