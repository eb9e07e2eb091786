// Stand-in for the host platform's AbstractProjectViewPane: what a drag out of the project view carries.
package com.intellij.ide.projectView.impl;

import com.intellij.ide.dnd.DnDEvent;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public abstract class AbstractProjectViewPane {
  /** The elements (files, folders) the drag carries; null when it carries none. */
  public static PsiElement @Nullable [] getTransferedPsiElements(DnDEvent event) {
    Object attached = event.getAttachedObject();
    if (attached instanceof PsiElement[] elements) return elements;
    if (attached instanceof PsiElement element) return new PsiElement[]{element};
    if (attached instanceof Collection<?> items && !items.isEmpty() && items.stream().allMatch(PsiElement.class::isInstance)) {
      return items.toArray(PsiElement.EMPTY_ARRAY);
    }
    return null;
  }
}
