/*
 * Gives a structure node its text, location and icon from the node's element. getPresentableText
 * and getIcon re-read the element through getUpToDateElement and return null once it is no longer
 * valid. getLocationString uses the real element directly. buildPresentationForElement checks the
 * element's type in order, the first match wins, and subclasses can override it.
 */
package com.intellij.lang.javascript.structureView;

import com.intellij.lang.javascript.documentation.JSSymbolPresentationUtils;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.PsiTreeUtil;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

/**
 * How a node of a JavaScript structure is shown: a function by its signature, a variable with its type, other elements
 * by name; an inherited member with the class it comes from.
 */
public class JSStructureItemPresentation extends JSStructureItemPresentationBase {
  public JSStructureItemPresentation(JSStructureViewElement element) {
    super(element);
  }

  @Override
  public String getPresentableText() {
    PsiElement psiElement = element.getUpToDateElement();
    return psiElement == null ? null : buildPresentationForElement(psiElement);
  }

  /** The text of the element's node. */
  protected String buildPresentationForElement(PsiElement psiElement) {
    // Checked before PsiNamedElement, so a function shows its signature rather than its bare name.
    if (psiElement instanceof JSFunction) return JSSymbolPresentationUtils.buildFunctionSignaturePresentation((JSFunction)psiElement);
    if (psiElement instanceof JSVariable) {
      String type = ((JSVariable)psiElement).getTypeString();
      // A variable x typed string shows as "x:string"; with no type string it shows just "x".
      return ((JSVariable)psiElement).getName() + (type != null ? ":" + type : "");
    }
    if (psiElement instanceof PsiFile) return ((PsiFile)psiElement).getName();
    if (psiElement instanceof PsiNamedElement) return ((PsiNamedElement)psiElement).getName();
    // Unnamed elements fall back to their source text.
    return psiElement.getText();
  }

  @Override
  public String getLocationString() {
    // Only inherited nodes get a location, the name of the class declaring the member, e.g. "Base"
    // for a method shown from its super Base.
    if (!element.isInherited()) return null;
    JSClass owner = PsiTreeUtil.getParentOfType(element.getRealElement(), JSClass.class);
    return owner != null ? owner.getName() : null;
  }

  @Nullable
  @Override
  public Icon getIcon(boolean open) {
    PsiElement psiElement = element.getUpToDateElement();
    // Files get no icon; other elements use their own icon with no flags.
    return psiElement == null || psiElement instanceof PsiFile ? null : psiElement.getIcon(0);
  }
}
