package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Questions of inheritance between classes.
 */
public class JSInheritanceUtil {
  private static final ThreadLocal<GlobalSearchScope> ourEnforcedScope = new ThreadLocal<GlobalSearchScope>();

  private JSInheritanceUtil() {
  }

  public static boolean isParentClass(@NotNull JSClass clazz, @Nullable JSClass parent) {
    return isParentClass(clazz, parent, true);
  }

  /** Whether the parent is a super (a class or interface) of the class, at any depth; or the class itself, unless strict. */
  public static boolean isParentClass(@NotNull JSClass clazz, @Nullable JSClass parent, boolean strict) {
    if (parent == null) return false;
    if (!strict && clazz.isEquivalentTo(parent)) return true;
    Set<JSClass> visited = new HashSet<JSClass>();
    Deque<JSClass> queue = new ArrayDeque<JSClass>(Arrays.asList(clazz.getSupers()));
    while (!queue.isEmpty()) {
      JSClass superClass = queue.poll();
      if (!visited.add(superClass)) continue;
      if (superClass.isEquivalentTo(parent)) return true;
      queue.addAll(Arrays.asList(superClass.getSupers()));
    }
    return false;
  }

  /** The parameter at the same place of the method the function overrides, or null. */
  @Nullable
  public static JSParameter findMatchedSuperParameter(@NotNull JSParameter parameter, @NotNull JSFunction function) {
    int index = Arrays.asList(function.getParameters()).indexOf(parameter);
    PsiElement parent = JSResolveUtil.findParent(function);
    if (index < 0 || !(parent instanceof JSClass) || function.getName() == null) return null;
    Set<JSClass> visited = new HashSet<JSClass>();
    Deque<JSClass> queue = new ArrayDeque<JSClass>(Arrays.asList(((JSClass)parent).getSupers()));
    while (!queue.isEmpty()) {
      JSClass superClass = queue.poll();
      if (!visited.add(superClass)) continue;
      JSFunction superFunction = superClass.findFunctionByNameAndKind(function.getName(), function.getKind());
      if (superFunction != null) {
        JSParameter[] parameters = superFunction.getParameters();
        return index < parameters.length ? parameters[index] : null;
      }
      queue.addAll(Arrays.asList(superClass.getSupers()));
    }
    return null;
  }

  /** Computes with the resolve scope set to the scope (for the resolving done meanwhile). */
  public static <T> T withEnforcedScope(@NotNull Computable<T> computable, @NotNull GlobalSearchScope scope) {
    GlobalSearchScope previous = ourEnforcedScope.get();
    ourEnforcedScope.set(scope);
    try {
      return computable.compute();
    }
    finally {
      ourEnforcedScope.set(previous);
    }
  }

  /** The scope set by {@link #withEnforcedScope}, else null. */
  @Nullable
  static GlobalSearchScope getEnforcedScope() {
    return ourEnforcedScope.get();
  }
}
