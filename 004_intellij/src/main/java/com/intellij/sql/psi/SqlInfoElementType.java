/*
 * Element types that carry an arbitrary value, so that a tree node built from one exposes that
 * value through `getValue`. `getElementType` returns a cached instance per value from a static
 * concurrent map, and creates and caches one when it is absent. Equality and hashing follow the
 * value alone. `createCompositeNode` produces an element with no references and no navigation,
 * which takes its language from its parent.
 */
package com.intellij.sql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.tree.ICompositeElementType;
import com.intellij.psi.tree.IElementType;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlInfoElementType<T> extends IElementType implements ICompositeElementType {
  /**
   * Keys are the carried values; `ConcurrentHashMap` rejects null keys, so values must be
   * non-null.
   */
  private static final ConcurrentMap<Object, SqlInfoElementType> ourInstances = new ConcurrentHashMap<Object, SqlInfoElementType>();
  private final T myValue;

  @NotNull
  public static <T> SqlInfoElementType<T> getElementType(T value) {
    SqlInfoElementType<T> t = (SqlInfoElementType<T>)ourInstances.get(value);
    if (t == null) {
      t = new SqlInfoElementType<T>(value);
      ourInstances.put(value, t);
    }

    return t;
  }

  @Nullable
  public static Object getValue(PsiElement element) {
    return element == null ? null : getValue(element.getNode());
  }

  @Nullable
  public static Object getValue(ASTNode node) {
    IElementType type = node == null ? null : node.getElementType();
    // Returns null for a null node or for any node whose type is not an info type.
    return type instanceof SqlInfoElementType ? ((SqlInfoElementType)type).myValue : null;
  }

  public SqlInfoElementType(T value) {
    // Passing false keeps these per-value instances out of the platform's global element type
    // registry.
    super("INFO", Language.ANY, false);
    myValue = value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    SqlInfoElementType that = (SqlInfoElementType)o;

    if (!myValue.equals(that.myValue)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    return myValue.hashCode();
  }

  @Override
  public String toString() {
    return "INFO:[" + myValue.toString() + "]";
  }

  @NotNull
  @Override
  public ASTNode createCompositeNode() {
    return new MyElement(this);
  }

  private static class MyElement extends CompositePsiElement {
    MyElement(SqlInfoElementType type) {
      super(type);
    }

    @NotNull
    @Override
    public PsiReference[] getReferences() {
      return PsiReference.EMPTY_ARRAY;
    }

    @Override
    public boolean canNavigateToSource() {
      return false;
    }

    @Override
    public boolean canNavigate() {
      return false;
    }

    @NotNull
    @Override
    public Language getLanguage() {
      // Borrows the parent's language, so this element is only meaningful once attached to a
      // parent.
      return getParent().getLanguage();
    }

    @Override
    public String toString() {
      return getElementType().toString();
    }
  }
}
