/*
 * Structure-view filter that hides inherited members whose namespace's qualified name is exactly
 * "Object". isVisible keeps every other node, including nodes that are not JS structure elements
 * and members declared on the type itself.
 */
package com.intellij.lang.javascript.structureView;

import com.intellij.icons.AllIcons;
import com.intellij.ide.util.treeView.smartTree.ActionPresentation;
import com.intellij.ide.util.treeView.smartTree.ActionPresentationData;
import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JSInheritedFromObjectFilter implements Filter {
  @NonNls public static final String ID = "HIDE_INHERITED_FROM_OBJECT";

  public boolean isVisible(final TreeElement treeNode) {
    if (treeNode instanceof JSStructureViewElement) {
      JSStructureViewElement node = (JSStructureViewElement)treeNode;
      if (node.isInherited()) {
        PsiElement element = node.getRealElement();
        // Elements that are not JSPsiElementBase get no namespace here, so they stay visible.
        final JSQualifiedName name = (element instanceof JSPsiElementBase)? (((JSPsiElementBase)element).getNamespace()):null;
        // The match is exact, so a namespace such as "MyObject" or "a.Object" is not hidden.
        if (name != null && "Object".equals(name.getQualifiedName())) {
          return false;
        }
      }
    }
    return true;
  }

  @NotNull
  public ActionPresentation getPresentation() {
    return new ActionPresentationData(JSBundle.message("action.structureview.show.object.inherited"), null, AllIcons.Hierarchy.Supertypes);
  }

  @NotNull
  public String getName() {
    return ID;
  }

  /**
   * Returning true makes the toggle's checked state the reverse of the filter being applied, in
   * line with the "show" wording of the presentation key.
   */
  public boolean isReverted() {
    return true;
  }
}
