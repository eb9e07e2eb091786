package com.intellij.lang.javascript.structureView;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node of the structure of a JavaScript file: a file, class, function, variable or namespace, with the elements of
 * one name together (a getter with its setter). Its children are the classes, functions and namespaces it declares
 * (and the variables of a file or namespace, the members of a class), a node per name; with inherited members, a
 * class also shows the members of its supers that it does not declare itself, marked inherited.
 */
public class JSStructureViewElement implements StructureViewTreeElement {
  protected final List<PsiElement> myElements;
  protected final boolean myIncludeInherited;
  private final Set<String> myLocalReachable;
  private final boolean myInherited;

  public JSStructureViewElement(@NotNull PsiElement element, boolean includeInherited, boolean inherited) {
    this(Collections.singletonList(element), includeInherited, Collections.<String>emptySet(), inherited);
  }

  public JSStructureViewElement(@NotNull List<PsiElement> elements, boolean includeInherited, @NotNull Set<String> localReachable,
                                boolean inherited) {
    myElements = elements;
    myIncludeInherited = includeInherited;
    myLocalReachable = localReachable;
    myInherited = inherited;
  }

  /** Whether the node stands for a member of a super class that the class around it does not declare. */
  public boolean isInherited() {
    return myInherited;
  }

  /** The (first) element of the node. */
  public PsiElement getRealElement() {
    return myElements.get(0);
  }

  /** The element of the node if it is still in its file, else null. */
  @Nullable
  public PsiElement getUpToDateElement() {
    PsiElement element = getRealElement();
    return element.isValid() ? element : null;
  }

  @Override
  public Object getValue() {
    return getRealElement();
  }

  @NotNull
  @Override
  public JSStructureItemPresentation getPresentation() {
    return createPresentation();
  }

  @NotNull
  public JSStructureItemPresentation createPresentation() {
    return new JSStructureItemPresentation(this);
  }

  /** A node of the same kind for the elements of one name. */
  protected JSStructureViewElement createStructureViewElement(List<PsiElement> elements, Set<String> localReachable) {
    return new JSStructureViewElement(elements, myIncludeInherited, localReachable, false);
  }

  @NotNull
  @Override
  public TreeElement[] getChildren() {
    PsiElement element = getUpToDateElement();
    if (element == null) return TreeElement.EMPTY_ARRAY;
    MultiMap<String, PsiElement> children = new MultiMap<String, PsiElement>();
    if (element instanceof JSClass) {
      for (JSElement member : ((JSClass)element).getMembers()) add(children, member);
    }
    else {
      collect(element, children, !(element instanceof JSFunction));
    }
    Set<String> names = new HashSet<String>(children.keySet());
    List<TreeElement> result = new ArrayList<TreeElement>();
    for (Map.Entry<String, Collection<PsiElement>> entry : children.entrySet()) {
      result.add(createStructureViewElement(new ArrayList<PsiElement>(entry.getValue()), names));
    }
    if (myIncludeInherited && element instanceof JSClass) addInherited((JSClass)element, names, new HashSet<JSClass>(), result);
    return result.toArray(TreeElement.EMPTY_ARRAY);
  }

  private void addInherited(JSClass aClass, Set<String> names, Set<JSClass> visited, List<TreeElement> result) {
    for (JSClass superClass : aClass.getSupers()) {
      if (!visited.add(superClass)) continue;
      MultiMap<String, PsiElement> members = new MultiMap<String, PsiElement>();
      for (JSElement member : superClass.getMembers()) add(members, member);
      for (Map.Entry<String, Collection<PsiElement>> entry : members.entrySet()) {
        if (myLocalReachable.contains(entry.getKey()) || !names.add(entry.getKey())) continue;
        result.add(new JSStructureViewElement(new ArrayList<PsiElement>(entry.getValue()), false, Collections.<String>emptySet(), true));
      }
      addInherited(superClass, names, visited, result);
    }
  }

  /** The declarations in the element's statements: classes, functions, namespaces and, with variables, variables. */
  private void collect(PsiElement parent, MultiMap<String, PsiElement> children, boolean variables) {
    for (PsiElement child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof JSClass || child instanceof JSFunction || child instanceof TypeScriptModule) {
        add(children, child);
      }
      else if (child instanceof JSVarStatement) {
        if (variables) for (JSVariable variable : ((JSVarStatement)child).getVariables()) add(children, variable);
      }
      else if (child instanceof JSBlockStatement || child instanceof ES6ExportDeclaration ||
               parent instanceof TypeScriptModule && !(child instanceof PsiNamedElement)) {
        collect(child, children, variables);
      }
    }
  }

  private void add(MultiMap<String, PsiElement> children, PsiElement element) {
    if (element instanceof JSParameter) return;
    String name = getName(element, children);
    if (name != null) addElement(children, element, name);
  }

  /** Puts the element among the children under the name. */
  protected void addElement(MultiMap<String, PsiElement> children, PsiElement element, String name) {
    children.putValue(name, element);
  }

  /** The name the element is shown and grouped under; null leaves it out. */
  @Nullable
  protected String getName(PsiElement element, MultiMap<String, PsiElement> children) {
    return element instanceof PsiNamedElement ? ((PsiNamedElement)element).getName() : null;
  }

  /** Whether this is the node of a file. */
  boolean isFile() {
    return getRealElement() instanceof PsiFile;
  }
}
