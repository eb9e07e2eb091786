package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;

import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Processor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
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

  /** As isParentClass, the supers looked for in the scope. */
  public static boolean isParentClass(@NotNull final JSClass clazz, @Nullable final JSClass parent, final boolean strict,
                                      @Nullable GlobalSearchScope scope) {
    if (scope == null) return isParentClass(clazz, parent, strict);
    return withEnforcedScope(new Computable<Boolean>() {
      @Override
      public Boolean compute() {
        return isParentClass(clazz, parent, strict);
      }
    }, scope);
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

  /** The methods of the supers of the function's class that it overrides, nearest first (each class once). */
  @NotNull
  private static List<JSFunction> overriddenMethods(@NotNull JSFunction function, boolean withInterfaces) {
    List<JSFunction> result = new ArrayList<JSFunction>();
    PsiElement parent = JSResolveUtil.findParent(function);
    String name = function.getName();
    if (!(parent instanceof JSClass) || name == null || function.isConstructor()) return result;
    Set<JSClass> visited = new HashSet<JSClass>();
    Deque<JSClass> queue = new ArrayDeque<JSClass>(Arrays.asList(((JSClass)parent).getSupers()));
    while (!queue.isEmpty()) {
      JSClass superClass = queue.poll();
      if (!visited.add(superClass) || !withInterfaces && superClass.isInterface()) continue;
      JSFunction superFunction = superClass.findFunctionByNameAndKind(name, function.getKind());
      if (superFunction != null) result.add(superFunction);
      queue.addAll(Arrays.asList(superClass.getSupers()));
    }
    return result;
  }

  /** For each super of the function's class, the nearest method (up its hierarchy) that the function overrides. */
  @NotNull
  public static Collection<JSPsiElementBase> findNearestOverriddenMembers(@NotNull JSFunction function, boolean withInterfaces) {
    Collection<JSPsiElementBase> result = new ArrayList<JSPsiElementBase>();
    PsiElement parent = JSResolveUtil.findParent(function);
    if (!(parent instanceof JSClass) || function.getName() == null || function.isConstructor()) return result;
    for (JSClass superClass : ((JSClass)parent).getSupers()) {
      if (!withInterfaces && superClass.isInterface()) continue;
      JSFunction own = superClass.findFunctionByNameAndKind(function.getName(), function.getKind());
      List<JSFunction> up = own != null ? Collections.singletonList(own) : overriddenMethods(function, withInterfaces);
      for (JSFunction f : up) {
        if (PsiTreeUtil.isAncestor(superClass, f, false) || isParentClass(superClass, PsiTreeUtil.getParentOfType(f, JSClass.class))) {
          result.add(f);
          break;
        }
      }
    }
    return result;
  }

  /** Gives the processor each method the function overrides, nearest first; false when the processor stopped. */
  public static boolean iterateOverriddenMethodsUp(@NotNull JSFunction function, @NotNull Processor<? super JSFunction> processor) {
    for (JSFunction overridden : overriddenMethods(function, true)) {
      if (!processor.process(overridden)) return false;
    }
    return true;
  }

  /** The method at the top of the hierarchy that the function overrides (through classes), or null when it overrides none. */
  @Nullable
  public static JSFunction findTopOverriddenMethod(@NotNull JSFunction function) {
    List<JSFunction> overridden = overriddenMethods(function, false);
    return overridden.isEmpty() ? null : overridden.get(overridden.size() - 1);
  }

  /** The methods at the top of the hierarchy that the function overrides or implements; the function itself when none. */
  @NotNull
  public static Collection<JSFunction> findTopMethods(@NotNull JSFunction function) {
    List<JSFunction> result = new ArrayList<JSFunction>();
    for (JSFunction overridden : overriddenMethods(function, true)) {
      if (overriddenMethods(overridden, true).isEmpty()) result.add(overridden);
    }
    if (result.isEmpty()) result.add(function);
    return result;
  }

  /** The methods of the interfaces of the function's class that it implements. */
  @NotNull
  public static Collection<JSFunction> findImplementedMethods(@NotNull JSFunction function) {
    List<JSFunction> result = new ArrayList<JSFunction>();
    for (JSFunction overridden : overriddenMethods(function, true)) {
      JSClass owner = PsiTreeUtil.getParentOfType(overridden, JSClass.class);
      if (owner != null && owner.isInterface()) result.add(overridden);
    }
    return result;
  }

  /** Whether the function overrides or implements a method of a super. */
  public static boolean participatesInHierarchy(@NotNull JSFunction function) {
    return !overriddenMethods(function, true).isEmpty();
  }

  /** Whether other methods may override the function: a named method of a class, no constructor, not static or private. */
  public static boolean canBeSuperMethod(@NotNull JSFunction function) {
    if (!(JSResolveUtil.findParent(function) instanceof JSClass) || function.getName() == null || function.isConstructor()) return false;
    JSAttributeList attributes = function.getAttributeList();
    return attributes == null ||
           !attributes.hasModifier(JSAttributeList.ModifierType.STATIC) && attributes.getAccessType() != JSAttributeList.AccessType.PRIVATE;
  }
}
