/*
 * Finds overriding or implementing methods in two steps. JSClassSearch first gives the classes to
 * look in, then methodsOf asks each class for a function with the same name and kind. A function
 * outside any class gives an empty query, and implementations are searched only when the owning
 * class is an interface. Results follow the order of the classes, with at most one method per
 * class.
 */
package com.intellij.lang.javascript.search;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.CollectionQuery;
import com.intellij.util.Query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Searches of the methods that override a method (in the classes that extend its class) or implement an interface's
 * method (in the classes that implement the interface): those of its name and kind; deep, at any depth.
 */
public class JSFunctionsSearch {
  private JSFunctionsSearch() {
  }

  @NotNull
  public static Query<JSFunction> searchOverridingFunctions(@NotNull JSFunction function, boolean checkDeep) {
    JSClass owner = PsiTreeUtil.getParentOfType(function, JSClass.class);
    // A top-level function has no JSClass around it, so it has nothing to override.
    if (owner == null) return new CollectionQuery<JSFunction>(Collections.<JSFunction>emptyList());
    return methodsOf(searchClassInheritors(owner, checkDeep), function);
  }

  @NotNull
  public static Query<JSFunction> searchImplementingFunctions(@NotNull JSFunction function, boolean checkDeep) {
    JSClass owner = PsiTreeUtil.getParentOfType(function, JSClass.class);
    // A method of a plain class gives no implementations here; only searchOverridingFunctions
    // finds its overrides.
    if (owner == null || !owner.isInterface()) return new CollectionQuery<JSFunction>(Collections.<JSFunction>emptyList());
    return methodsOf(JSClassSearch.searchInterfaceImplementations(owner, checkDeep).findAll(), function);
  }

  private static Iterable<JSClass> searchClassInheritors(JSClass owner, boolean checkDeep) {
    return JSClassSearch.searchClassInheritors(owner, checkDeep).findAll();
  }

  private static Query<JSFunction> methodsOf(Iterable<JSClass> classes, JSFunction function) {
    List<JSFunction> result = new ArrayList<JSFunction>();
    for (JSClass aClass : classes) {
      // Matching the kind as well as the name keeps, say, a getter from matching a plain method or
      // setter of the same name.
      JSFunction method = aClass.findFunctionByNameAndKind(function.getName(), function.getKind());
      if (method != null) result.add(method);
    }
    return new CollectionQuery<JSFunction>(result);
  }
}
