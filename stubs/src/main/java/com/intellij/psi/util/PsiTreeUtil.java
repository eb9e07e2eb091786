// Stand-in for the host platform's PsiTreeUtil: finding elements of a class above, below and beside an element.
package com.intellij.psi.util;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class PsiTreeUtil {
  private PsiTreeUtil() {
  }

  public static @Nullable <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    return getParentOfType(element, aClass, true);
  }

  public static @Nullable <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict) {
    if (element == null) return null;
    for (PsiElement e = strict ? element.getParent() : element; e != null; e = e.getParent()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
      if (e instanceof PsiFile) return null;
    }
    return null;
  }

  /** The nearest parent of the class; null when an element of one of the stop classes comes first. */
  @SafeVarargs
  public static @Nullable <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict,
                                                                  @NotNull Class<? extends PsiElement>... stopAt) {
    if (element == null) return null;
    for (PsiElement e = strict ? element.getParent() : element; e != null; e = e.getParent()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
      for (Class<? extends PsiElement> stop : stopAt) {
        if (stop.isInstance(e)) return null;
      }
      if (e instanceof PsiFile) return null;
    }
    return null;
  }

  /** The nearest strict parent of any of the classes. */
  @SafeVarargs
  @SuppressWarnings("unchecked")
  public static @Nullable <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @NotNull Class<? extends T>... classes) {
    if (element == null) return null;
    for (PsiElement e = element.getParent(); e != null; e = e.getParent()) {
      for (Class<? extends T> c : classes) {
        if (c.isInstance(e)) return (T)e;
      }
      if (e instanceof PsiFile) return null;
    }
    return null;
  }

  public static @Nullable <T extends PsiElement> T getTopmostParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    T result = null;
    for (T e = getParentOfType(element, aClass); e != null; e = getParentOfType(e, aClass)) result = e;
    return result;
  }

  public static boolean isAncestor(@Nullable PsiElement ancestor, @NotNull PsiElement element, boolean strict) {
    if (ancestor == null) return false;
    for (PsiElement e = strict ? element.getParent() : element; e != null; e = e.getParent()) {
      if (e == ancestor) return true;
      if (e instanceof PsiFile) return false;
    }
    return false;
  }

  /** The first element of the class below the element, depth first. */
  public static @Nullable <T extends PsiElement> T findChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
      T found = findChildOfType(child, aClass);
      if (found != null) return found;
    }
    return null;
  }

  /** The first direct child of the class. */
  public static @Nullable <T extends PsiElement> T getChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  /** The children of the class, or null when there is none. */
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T @Nullable [] getChildrenOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    List<T> children = getChildrenOfTypeAsList(element, aClass);
    return children.isEmpty() ? null : children.toArray((T[])java.lang.reflect.Array.newInstance(aClass, children.size()));
  }

  public static @NotNull <T extends PsiElement> List<T> getChildrenOfTypeAsList(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    List<T> result = new ArrayList<>();
    if (element == null) return result;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
    }
    return result;
  }

  public static @Nullable <T extends PsiElement> T getPrevSiblingOfType(@Nullable PsiElement sibling, @NotNull Class<T> aClass) {
    if (sibling == null) return null;
    for (PsiElement e = sibling.getPrevSibling(); e != null; e = e.getPrevSibling()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
    }
    return null;
  }

  /** The first leaf below the element (the element itself when it is a leaf). */
  public static @NotNull PsiElement getDeepestFirst(@NotNull PsiElement element) {
    PsiElement e = element;
    while (e.getFirstChild() != null) e = e.getFirstChild();
    return e;
  }

  public static @NotNull PsiElement getDeepestLast(@NotNull PsiElement element) {
    PsiElement e = element;
    while (e.getLastChild() != null) e = e.getLastChild();
    return e;
  }

  /** The leaf before the element's first leaf that is no whitespace, no comment and not empty; null at the file's start. */
  public static @Nullable PsiElement prevVisibleLeaf(@Nullable PsiElement element) {
    if (element == null) return null;
    PsiElement e = element;
    while (true) {
      while (e != null && !(e instanceof PsiFile) && e.getPrevSibling() == null) e = e.getParent();
      if (e == null || e instanceof PsiFile) return null;
      PsiElement leaf = getDeepestLast(e.getPrevSibling());
      if (!(leaf instanceof PsiWhiteSpace) && !(leaf instanceof PsiComment) && leaf.getTextLength() > 0) return leaf;
      e = leaf;
    }
  }

  /**
   * Offers the declarations of each scope from the element up to maxScope (the file when null) to the processor: each
   * parent is asked with the child the walk came from. False when the processor stopped.
   */
  public static boolean treeWalkUp(@NotNull PsiScopeProcessor processor, @NotNull PsiElement entrance, @Nullable PsiElement maxScope,
                                   @NotNull ResolveState state) {
    PsiElement prevParent = entrance;
    PsiElement scope = entrance;
    while (scope != null) {
      if (!scope.processDeclarations(processor, state, prevParent, entrance)) return false;
      if (scope == maxScope || scope instanceof PsiFile) break;
      prevParent = scope;
      scope = scope.getContext();
    }
    return true;
  }

  /** The element itself or its nearest parent of one of the classes. */
  @SafeVarargs
  @SuppressWarnings("unchecked")
  public static @Nullable <T extends PsiElement> T getNonStrictParentOfType(@Nullable PsiElement element, @NotNull Class<? extends T>... classes) {
    for (PsiElement e = element; e != null; e = e.getParent()) {
      if (isInstance(e, classes)) return (T)e;
      if (e instanceof PsiFile) break;
    }
    return null;
  }

  private static boolean isInstance(PsiElement element, Class<?>[] classes) {
    for (Class<?> c : classes) {
      if (c.isInstance(element)) return true;
    }
    return false;
  }

  /** The elements of the class below the element (itself included), in order. */
  public static @NotNull <T extends PsiElement> java.util.Collection<T> collectElementsOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    List<T> result = new java.util.ArrayList<>();
    if (element != null) collect(element, aClass, result);
    return result;
  }

  private static <T extends PsiElement> void collect(PsiElement element, Class<T> aClass, List<T> result) {
    if (aClass.isInstance(element)) result.add(aClass.cast(element));
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) collect(child, aClass, result);
  }

  /** The first child of one of the classes. */
  @SafeVarargs
  @SuppressWarnings("unchecked")
  public static @Nullable <T extends PsiElement> T getChildOfAnyType(@Nullable PsiElement element, @NotNull Class<? extends T>... classes) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (isInstance(child, classes)) return (T)child;
    }
    return null;
  }

  /** The leaf before the element in the file's tree; null at its start. */
  public static @Nullable PsiElement prevLeaf(@NotNull PsiElement element) {
    PsiElement e = element;
    while (e != null && !(e instanceof com.intellij.psi.PsiFile) && e.getPrevSibling() == null) e = e.getParent();
    if (e == null || e instanceof com.intellij.psi.PsiFile) return null;
    e = e.getPrevSibling();
    while (e.getLastChild() != null) e = e.getLastChild();
    return e;
  }

  /** The leaf after the element in the file's tree; null at its end. */
  public static @Nullable PsiElement nextLeaf(@NotNull PsiElement element) {
    PsiElement e = element;
    while (e != null && !(e instanceof com.intellij.psi.PsiFile) && e.getNextSibling() == null) e = e.getParent();
    if (e == null || e instanceof com.intellij.psi.PsiFile) return null;
    return getDeepestFirst(e.getNextSibling());
  }

  /** The outermost element of the class that starts at START and ends at END at the latest, else null. */
  public static @Nullable <T extends PsiElement> T findElementOfClassAtRange(@NotNull com.intellij.psi.PsiFile file, int start, int end,
                                                                             @NotNull Class<T> aClass) {
    T result = null;
    for (PsiElement e = file.findElementAt(start); e != null && !(e instanceof com.intellij.psi.PsiFile); e = e.getParent()) {
      com.intellij.openapi.util.TextRange range = e.getTextRange();
      if (range.getStartOffset() != start || range.getEndOffset() > end) break;
      if (aClass.isInstance(e)) result = aClass.cast(e);
    }
    return result;
  }

  /** The elements of the class below the element, at any depth. */
  public static @NotNull <T extends PsiElement> java.util.Collection<T> findChildrenOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    java.util.List<T> result = new java.util.ArrayList<>();
    if (element == null) return result;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
      result.addAll(findChildrenOfType(child, aClass));
    }
    return result;
  }
}
