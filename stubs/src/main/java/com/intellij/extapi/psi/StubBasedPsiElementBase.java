// Stand-in for the host platform's StubBasedPsiElementBase: an element made either over a node of a parsed tree or
// over a stub; asking for its node parses the file of a stub-based element, after which the stub is dropped.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public abstract class StubBasedPsiElementBase<T extends StubElement> extends UserDataHolderBase implements PsiElement {
  private volatile ASTNode myNode;
  private volatile T myStub;
  private final IElementType myElementType;

  public StubBasedPsiElementBase(@NotNull ASTNode node) {
    myNode = node;
    myElementType = node.getElementType();
  }

  public StubBasedPsiElementBase(@NotNull T stub, @NotNull IStubElementType nodeType) {
    myStub = stub;
    myElementType = nodeType;
  }

  /** The stub the element stands on, or null once its node is known. */
  public @Nullable T getStub() {
    return myNode == null ? myStub : null;
  }

  public IStubElementType getElementType() {
    return (IStubElementType)myElementType;
  }

  @Override
  public ASTNode getNode() {
    ASTNode node = myNode;
    if (node == null) throw new IllegalStateException("The node of " + this + " is not loaded; it stands on a stub");
    return node;
  }

  /** Called after the text below the element changed; subclasses drop what they cached of it. */
  public void subtreeChanged() {
  }

  protected @Nullable PsiElement findChildByType(@NotNull IElementType type) {
    ASTNode child = getNode().findChildByType(type);
    return child == null ? null : child.getPsi();
  }

  protected @Nullable PsiElement findChildByType(@NotNull TokenSet types) {
    ASTNode child = getNode().findChildByType(types);
    return child == null ? null : child.getPsi();
  }

  protected @Nullable <E> E findChildByClass(@NotNull Class<E> aClass) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  protected <E> E @NotNull [] findChildrenByClass(@NotNull Class<E> aClass) {
    List<E> result = new ArrayList<>();
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
    }
    return result.toArray((E[])Array.newInstance(aClass, result.size()));
  }

  /** The child elements of the type: from the stub's children while the element stands on a stub, else from its node. */
  @SuppressWarnings("unchecked")
  public <E extends PsiElement> E @NotNull [] getStubOrPsiChildren(@NotNull IStubElementType elementType, E @NotNull [] array) {
    List<PsiElement> result = new ArrayList<>();
    T stub = getStub();
    if (stub != null) {
      for (Object child : stub.getChildrenStubs()) {
        StubElement<?> childStub = (StubElement<?>)child;
        if (childStub.getStubType() == elementType) result.add(childStub.getPsi());
      }
    }
    else {
      for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
        if (child.getElementType() == elementType) result.add(child.getPsi());
      }
    }
    return result.toArray((E[])Array.newInstance(array.getClass().getComponentType(), result.size()));
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myElementType + ")";
  }

  /** The first child element of the type: from the stub's children while the element stands on a stub, else from its node. */
  @SuppressWarnings("unchecked")
  public @Nullable <S extends StubElement, Psi extends PsiElement> Psi getStubOrPsiChild(@NotNull IStubElementType<S, Psi> elementType) {
    T stub = getStub();
    if (stub != null) {
      StubElement<?> child = stub.findChildStubByType(elementType);
      return child == null ? null : (Psi)child.getPsi();
    }
    ASTNode child = getNode().findChildByType(elementType);
    return child == null ? null : (Psi)child.getPsi();
  }

  /** The child elements of the nodes of the type. */
  @SuppressWarnings("unchecked")
  protected <E> E @NotNull [] findChildrenByType(@NotNull IElementType type, @NotNull Class<E> aClass) {
    List<E> result = new ArrayList<>();
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == type && aClass.isInstance(child.getPsi())) result.add(aClass.cast(child.getPsi()));
    }
    return result.toArray((E[])Array.newInstance(aClass, result.size()));
  }
}
