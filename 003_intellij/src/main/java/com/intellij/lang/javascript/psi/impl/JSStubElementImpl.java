package com.intellij.lang.javascript.psi.impl;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.ArrayFactory;

import org.jetbrains.annotations.NotNull;

/**
 * An element of a JavaScript tree that may stand on a stub instead of its node.
 */
public class JSStubElementImpl<T extends StubElement> extends StubBasedPsiElementBase<T> implements JSElement {
  public JSStubElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /** The children that are elements of their own (no tokens). */
  @Override
  public PsiElement @NotNull [] getChildren() {
    return JSPsiImplUtils.getCompositeChildren(this);
  }

  public JSStubElementImpl(@NotNull T stub, @NotNull IStubElementType nodeType) {
    super(stub, nodeType);
  }

  /** The children of the types: the elements of the stub's children, else of the node's. */
  @SuppressWarnings("unchecked")
  public <E extends PsiElement> E[] getStubOrPsiChildren(@NotNull TokenSet types, @NotNull ArrayFactory<E> factory) {
    T stub = getStub();
    if (stub != null) {
      java.util.List<E> result = new java.util.ArrayList<>();
      for (Object child : stub.getChildrenStubs()) {
        StubElement<?> childStub = (StubElement<?>)child;
        if (types.contains(childStub.getStubType())) result.add((E)childStub.getPsi());
      }
      return result.toArray(factory.create(result.size()));
    }
    ASTNode[] nodes = getNode().getChildren(types);
    E[] result = factory.create(nodes.length);
    for (int i = 0; i < nodes.length; i++) result[i] = (E)nodes[i].getPsi();
    return result;
  }

  /** The children of the type, from the stub's children while the element stands on one, else from its node. */
  public <E extends PsiElement> E[] getStubOrPsiChildren(@NotNull com.intellij.psi.tree.IElementType type, @NotNull ArrayFactory<E> factory) {
    return getStubOrPsiChildren(TokenSet.create(type), factory);
  }

  /** The children of the types, from the stub's children while the element stands on one, else from its node. */
  @SuppressWarnings("unchecked")
  protected <E extends PsiElement> E[] getStubOrPsiChildren(@NotNull TokenSet types, @NotNull E[] array) {
    return getStubOrPsiChildren(types, count -> (E[])java.lang.reflect.Array.newInstance(array.getClass().getComponentType(), count));
  }

  /** Drops what the element cached of its tree. */
  public void clearCaches() {
  }

  @Override
  public void subtreeChanged() {
    clearCaches();
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSElement(this);
    else visitor.visitElement(this);
  }

  /** The icon with the marks of the flags (the host draws no marks: the icon as it is). */
  public static javax.swing.Icon blendFlags(javax.swing.Icon icon, boolean isStatic, boolean isFinal) {
    return icon;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + getElementType() + ")";
  }
}
