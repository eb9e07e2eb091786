/*
 * Structure view node that plugs the TypeScript presentation into the JavaScript structure view
 * and adjusts how children are collected. Both constructors pass false as the last
 * base-constructor argument. Nested nodes are created as this class with the same
 * include-inherited flag, so the TypeScript behaviour holds at every depth.
 */
package com.intellij.lang.typescript.structureView;

import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.structureView.JSStructureItemPresentation;
import com.intellij.lang.javascript.structureView.JSStructureViewElement;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.MultiMap;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class TypeScriptStructureViewElement extends JSStructureViewElement {

  public TypeScriptStructureViewElement(final List<PsiElement> elements, final boolean includeInherited, final Set<String> localReachable) {
    super(elements, includeInherited, localReachable, false);
  }

  public TypeScriptStructureViewElement(final PsiElement element, final boolean includeInherited) {
    super(element, includeInherited, false);
  }

  @Override
  @NotNull
  public JSStructureItemPresentation createPresentation() {
    return new TypeScriptStructureItemPresentation(this);
  }

  @Override
  protected JSStructureViewElement createStructureViewElement(List<PsiElement> elements, Set<String> localReachable) {
    // Keeps nested nodes TypeScript-specific and carries over this node's include-inherited
    // setting.
    return new TypeScriptStructureViewElement(elements, myIncludeInherited, localReachable);
  }

  @Override
  protected void addElement(MultiMap<String, PsiElement> children, PsiElement element, String name) {
    // For a constructor, each parameter is added as its own child under the parameter's name
    // before the constructor itself is added.
    if (element instanceof TypeScriptFunction && ((TypeScriptFunction)element).isConstructor()) {
      for (JSParameter parameter : ((TypeScriptFunction)element).getParameters()) {
        super.addElement(children, parameter, parameter.getName());
      }
    }
    super.addElement(children, element, name);
  }

  @Override
  protected String getName(PsiElement element, MultiMap<String, PsiElement> children) {
    // Call signatures can be unnamed. In that case the current size of the children map becomes
    // the key; for example, a map of size 2 gives the name "2".
    if (element instanceof TypeScriptCallSignature) {
      final String name = ((TypeScriptCallSignature)element).getName();
      return name != null ? name : String.valueOf(children.size());
    }
    return super.getName(element, children);
  }
}
