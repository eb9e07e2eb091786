package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSImplicitElementProvider;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSBaseTypesIndex;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSTypedefIndex;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.util.TreeItem;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Answers about types from the index: typedefs and the hierarchy of named types (the base types that the code
 * declares, e.g. by {@code B.prototype = new A()}, and the supers of classes).
 */
public class JSTypeEvaluateManager {
  private JSTypeEvaluateManager() {
  }

  /** Sees the names of a type hierarchy, with the file that declares the link to each; false stops. */
  public interface NamespaceProcessor {
    boolean process(String typeName, VirtualFile file);
  }

  /** Walks the type and its supers, nearest first, each once; false if the processor stopped it. */
  public static boolean iterateTypeHierarchy(@NotNull PsiElement context, @NotNull String type, @NotNull NamespaceProcessor processor) {
    GlobalSearchScope scope = JSResolveUtil.getResolveScope(context);
    Set<String> visited = new HashSet<String>();
    Deque<Pair<String, VirtualFile>> queue = new ArrayDeque<Pair<String, VirtualFile>>();
    queue.add(Pair.create(type, (VirtualFile)null));
    while (!queue.isEmpty()) {
      Pair<String, VirtualFile> next = queue.poll();
      if (!visited.add(next.first)) continue;
      if (!processor.process(next.first, next.second)) return false;
      queue.addAll(getSupers(next.first, scope));
    }
    return true;
  }

  /** The elements of the types the type of the function's qualified name extends directly (a constructor's supers). */
  @NotNull
  public static Collection<JSPsiElementBase> findNearestExtendedJSTypes(@NotNull JSFunction function, @NotNull String qName) {
    GlobalSearchScope scope = JSResolveUtil.getResolveScope(function);
    List<JSPsiElementBase> result = new ArrayList<JSPsiElementBase>();
    for (Pair<String, VirtualFile> superType : getSupers(qName, scope)) {
      result.addAll(JSClassResolver.getInstance().findElementsByQNameIncludingImplicit(superType.first, scope));
    }
    return result;
  }

  /** The tree of the type's supers; the root is the type. */
  @NotNull
  public static TreeItem<String> buildSuperClassesHierarchy(@NotNull String type, @NotNull GlobalSearchScope scope) {
    TreeItem<String> root = new TreeItem<String>(type);
    Set<String> visited = new HashSet<String>();
    visited.add(type);
    Deque<TreeItem<String>> queue = new ArrayDeque<TreeItem<String>>();
    queue.add(root);
    while (!queue.isEmpty()) {
      TreeItem<String> item = queue.poll();
      for (Pair<String, VirtualFile> superType : getSupers(item.getData(), scope)) {
        if (!visited.add(superType.first)) continue;
        TreeItem<String> child = new TreeItem<String>(superType.first);
        item.addChild(child);
        queue.add(child);
      }
    }
    return root;
  }

  /** The item of the tree that names the class, nearest the root first; null if none. */
  @Nullable
  public static TreeItem<String> findSuperClass(@NotNull TreeItem<String> root, @NotNull String className) {
    Deque<TreeItem<String>> queue = new ArrayDeque<TreeItem<String>>();
    queue.add(root);
    while (!queue.isEmpty()) {
      TreeItem<String> item = queue.poll();
      if (className.equals(item.getData())) return item;
      queue.addAll(item.getChildren());
    }
    return null;
  }

  /** The type a typedef of the name (a JSDoc {@code @typedef}) stands for; null if there is none. */
  @Nullable
  public static JSType expandTypedefs(@Nullable PsiFile file, @Nullable String name) {
    if (file == null || name == null) return null;
    Project project = file.getProject();
    for (JSElement element : StubIndex.getElements(JSTypedefIndex.KEY, name, project, JSResolveUtil.getResolveScope(file), JSElement.class)) {
      JSElementIndexingData data = element instanceof JSImplicitElementProvider ? ((JSImplicitElementProvider)element).getIndexingData() : null;
      Collection<Pair<String, String>> typedefs = data != null ? data.getTypedefs() : null;
      if (typedefs == null) continue;
      for (Pair<String, String> typedef : typedefs) {
        if (name.equals(typedef.first) && !name.equals(typedef.second)) {
          JSType type = JSTypeUtils.createType(typedef.second, JSTypeSourceFactory.createTypeSource(element, true));
          if (type != null) return type;
        }
      }
    }
    return null;
  }

  /** The type the typedef of the name stands for, seen from the place. */
  @Nullable
  public static JSType getTypedefValue(@NotNull PsiElement place, @Nullable String name) {
    return expandTypedefs(place.getContainingFile(), name);
  }

  private static List<Pair<String, VirtualFile>> getSupers(@NotNull String type, @NotNull GlobalSearchScope scope) {
    List<Pair<String, VirtualFile>> result = new ArrayList<Pair<String, VirtualFile>>();
    Project project = scope.getProject();
    if (project == null) return result;
    for (JSElement element : StubIndex.getElements(JSBaseTypesIndex.KEY, type, project, scope, JSElement.class)) {
      JSElementIndexingData data = element instanceof JSImplicitElementProvider ? ((JSImplicitElementProvider)element).getIndexingData() : null;
      Collection<Pair<String, String>> baseTypes = data != null ? data.getBaseTypes() : null;
      if (baseTypes == null) continue;
      for (Pair<String, String> baseType : baseTypes) {
        if (type.equals(baseType.first)) result.add(Pair.create(baseType.second, element.getContainingFile().getViewProvider().getVirtualFile()));
      }
    }
    for (JSQualifiedNamedElement element : JSClassResolver.getInstance().findElementsByQName(JSTypeUtils.getTypeMatchingNamespace(type), scope)) {
      if (!(element instanceof JSClass)) continue;
      for (JSClass superClass : ((JSClass)element).getSupers()) {
        String qName = superClass.getQualifiedName();
        if (qName != null) result.add(Pair.create(qName, superClass.getContainingFile().getViewProvider().getVirtualFile()));
      }
    }
    return result;
  }

  /** Whether the type text names an array: {@code Array}, {@code T[]}, {@code Array.<T>}, {@code Array<T>} or {@code Vector.<T>}. */
  public static boolean isArrayType(@Nullable String type) {
    return type != null && (type.equals("Array") || type.endsWith("[]") || type.startsWith("Array.<") || type.startsWith("Array<") ||
                            type.startsWith("Vector.<"));
  }

  /** The type of the elements of an array type ({@code Object} for a plain Array). */
  @NotNull
  public static String getComponentType(@NotNull String type) {
    if (type.endsWith("[]")) return type.substring(0, type.length() - 2);
    int open = type.indexOf('<');
    if (open >= 0 && type.endsWith(">")) return type.substring(open + 1, type.length() - 1);
    return "Object";
  }
}
