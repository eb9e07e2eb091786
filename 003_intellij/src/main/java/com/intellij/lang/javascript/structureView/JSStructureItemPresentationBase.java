/*
 * Base for colored structure-view item presentations: it picks text attributes from the wrapped
 * element's state and gives no location string, leaving the rest to subclasses.
 */
package com.intellij.lang.javascript.structureView;

import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.navigation.ColoredItemPresentation;
import com.intellij.openapi.editor.colors.CodeInsightColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.PsiElement;

abstract class JSStructureItemPresentationBase implements ColoredItemPresentation {
  protected final JSStructureViewElement element;

  JSStructureItemPresentationBase(final JSStructureViewElement _element) {
    element = _element;
  }

  public TextAttributesKey getTextAttributesKey() {
    // The inherited check comes first, so an inherited member that is also deprecated is drawn as
    // unused, not deprecated.
    if (element.isInherited()) return CodeInsightColors.NOT_USED_ELEMENT_ATTRIBUTES;

    PsiElement psiElement = element.getUpToDateElement();
    if (psiElement instanceof JSPsiElementBase && ((JSPsiElementBase)psiElement).isDeprecated()) return CodeInsightColors.DEPRECATED_ATTRIBUTES;
    // null leaves the item in the default coloring.
    return null;
  }

  @Override
  public String getLocationString() {
    return null;
  }
}
