// Stand-in for the host platform's StubElement: a stub, the small view of an element that a file's index keeps, in a
// tree of stubs under the stub of the file.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface StubElement<T extends PsiElement> {
  IStubElementType getStubType();

  @Nullable StubElement getParentStub();

  @NotNull List<StubElement> getChildrenStubs();

  T getPsi();

  /** The nearest stub above this one whose element is of the class. */
  @Nullable <E extends PsiElement> StubElement<E> getParentStubOfType(@NotNull Class<E> parentClass);

  /** The first child stub of the type. */
  @SuppressWarnings("unchecked")
  default @Nullable <P extends PsiElement, S extends StubElement<P>> S findChildStubByType(@NotNull IStubElementType<S, P> elementType) {
    for (StubElement child : getChildrenStubs()) {
      if (child.getStubType() == elementType) return (S)child;
    }
    return null;
  }
}
