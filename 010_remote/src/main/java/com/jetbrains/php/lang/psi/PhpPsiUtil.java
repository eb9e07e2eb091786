package com.jetbrains.php.lang.psi;

import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.psi.elements.PhpClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lookups in PHP trees.
 */
public final class PhpPsiUtil {
  private PhpPsiUtil() {
  }

  /**
   * The children of the element that meet the condition; null for no element.
   */
  @Nullable
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> List<T> getChildren(@Nullable PsiElement element, @NotNull Condition<PsiElement> condition) {
    if (element == null) {
      return null;
    }
    List<T> result = new ArrayList<T>();
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (condition.value(child)) {
        result.add((T)child);
      }
    }
    return result;
  }

  /**
   * The first class of the file (in namespaces too) that meets the condition.
   */
  @Nullable
  public static PhpClass findClass(@NotNull PhpFile file, @NotNull Condition<PhpClass> condition) {
    for (PhpClass aClass : findAllClasses(file)) {
      if (condition.value(aClass)) {
        return aClass;
      }
    }
    return null;
  }

  @NotNull
  public static Collection<PhpClass> findAllClasses(@NotNull PsiElement root) {
    List<PhpClass> result = new ArrayList<PhpClass>();
    collectClasses(root, result);
    return result;
  }

  private static void collectClasses(PsiElement element, List<PhpClass> result) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof PhpClass) {
        result.add((PhpClass)child);
      }
      else if (child.getNode() != null && child.getFirstChild() != null) {
        collectClasses(child, result);
      }
    }
  }
}
