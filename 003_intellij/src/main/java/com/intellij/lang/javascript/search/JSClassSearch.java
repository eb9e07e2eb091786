package com.intellij.lang.javascript.search;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.stubs.JSClassIndex;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.util.ArrayUtil;
import com.intellij.util.CollectionQuery;
import com.intellij.util.Query;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Searches of the project's classes by their supers: the classes and interfaces that extend a class or interface, and
 * the classes that implement an interface; deep, also those that extend or implement them in turn.
 */
public class JSClassSearch {
  private JSClassSearch() {
  }

  /** The classes (for an interface, the interfaces) that extend the class; deep: at any depth. */
  @NotNull
  public static Query<JSClass> searchClassInheritors(@NotNull JSClass aClass, boolean checkDeep) {
    Set<JSClass> result = new LinkedHashSet<JSClass>();
    Deque<JSClass> queue = new ArrayDeque<JSClass>();
    queue.add(aClass);
    while (!queue.isEmpty()) {
      JSClass next = queue.poll();
      for (JSClass candidate : allClasses(aClass.getProject())) {
        if (ArrayUtil.contains(next, candidate.getSuperClasses()) && result.add(candidate) && checkDeep) queue.add(candidate);
      }
    }
    result.remove(aClass);
    return new CollectionQuery<JSClass>(result);
  }

  /** The classes that implement the interface (or an interface that extends it); deep: with their inheritors. */
  @NotNull
  public static Query<JSClass> searchInterfaceImplementations(@NotNull JSClass anInterface, boolean checkDeep) {
    Set<JSClass> interfaces = new LinkedHashSet<JSClass>();
    interfaces.add(anInterface);
    interfaces.addAll(searchClassInheritors(anInterface, true).findAll());
    Set<JSClass> result = new LinkedHashSet<JSClass>();
    for (JSClass candidate : allClasses(anInterface.getProject())) {
      for (JSClass implemented : candidate.getImplementedInterfaces()) {
        if (!interfaces.contains(implemented) || !result.add(candidate)) continue;
        if (checkDeep) result.addAll(searchClassInheritors(candidate, true).findAll());
      }
    }
    return new CollectionQuery<JSClass>(result);
  }

  private static Set<JSClass> allClasses(@NotNull Project project) {
    Set<JSClass> result = new LinkedHashSet<JSClass>();
    GlobalSearchScope scope = GlobalSearchScope.projectScope(project);
    for (String key : StubIndex.getInstance().getAllKeys(JSClassIndex.KEY, project)) {
      for (JSElement element : StubIndex.getElements(JSClassIndex.KEY, key, project, scope, JSElement.class)) {
        if (element instanceof JSClass) result.add((JSClass)element);
      }
    }
    return result;
  }
}
