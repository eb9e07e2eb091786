// Stand-in for the host platform's StubBase: a stub in a tree of stubs, of a node type, bound to the element of the
// file's tree it stands for (host.StubTrees binds the stubs it reads back in the order they were made), else with the
// element its type makes for it when first asked for.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class StubBase<T extends PsiElement> implements StubElement<T> {
  private final StubElement myParent;
  private final IStubElementType myType;
  private final List<StubElement> myChildren = new ArrayList<>();
  private volatile T myPsi;

  @SuppressWarnings("unchecked")
  protected StubBase(@Nullable StubElement parent, IStubElementType elementType) {
    myParent = parent;
    myType = elementType;
    if (parent instanceof StubBase<?> base) base.myChildren.add(this);
    myPsi = (T)host.StubTrees.boundElement();
  }

  /** Binds the stub to the element it stands for, of the file's tree. */
  public void setPsi(@NotNull T psi) {
    myPsi = psi;
  }

  @Override
  public IStubElementType getStubType() {
    return myType;
  }

  @Override
  public @Nullable StubElement getParentStub() {
    return myParent;
  }

  @Override
  public @NotNull List<StubElement> getChildrenStubs() {
    return myChildren;
  }

  @SuppressWarnings("unchecked")
  @Override
  public T getPsi() {
    T psi = myPsi;
    if (psi == null) myPsi = psi = (T)myType.createPsi(this);
    return psi;
  }

  @SuppressWarnings("unchecked")
  @Override
  public @Nullable <E extends PsiElement> StubElement<E> getParentStubOfType(@NotNull Class<E> parentClass) {
    for (StubElement s = myParent; s != null; s = s.getParentStub()) {
      Object psi = s.getPsi();
      if (parentClass.isInstance(psi)) return (StubElement<E>)s;
    }
    return null;
  }
}
