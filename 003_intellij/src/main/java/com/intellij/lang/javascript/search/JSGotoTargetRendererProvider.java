/*
 * Supplies the list renderer for go-to-target popups on JavaScript named elements and returns null
 * for any other element. The renderer shows a function that belongs to a class as that class, so
 * its name, location text, icon and sort key all come from the containing class. Any other element
 * is shown as itself.
 */
package com.intellij.lang.javascript.search;

import com.intellij.codeInsight.navigation.GotoTargetHandler;
import com.intellij.codeInsight.navigation.GotoTargetRendererProvider;
import com.intellij.ide.util.PsiElementListCellRenderer;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JSGotoTargetRendererProvider implements GotoTargetRendererProvider {
  public PsiElementListCellRenderer getRenderer(@NotNull final PsiElement element, @NotNull final GotoTargetHandler.GotoData gotoData) {
    if (element instanceof JSNamedElement) {
      return new JSClassListCellRenderer();
    }

    return null;
  }

  public static class JSClassListCellRenderer extends PsiElementListCellRenderer<JSNamedElement> {
    public String getElementText(JSNamedElement element) {
      element = getDistinctElement(element);
      String name = element.getName();
      // An element with no name, such as an unnamed function outside any class, is listed as
      // anonymous.
      return name != null ? name : "anonymous";
    }

    protected String getContainerText(JSNamedElement element, final String name) {
      element = getDistinctElement(element);
      ItemPresentation presentation = element.getPresentation();
      // The location string comes from the presentation, and with no presentation the container
      // text is null.
      return presentation != null ? presentation.getLocationString() : null;
    }

    protected Icon getIcon(PsiElement element) {
      element = getDistinctElement(element);
      return super.getIcon(element);
    }

    protected int getIconFlags() {
      return 1;
    }

    @NotNull public Comparable getComparingObject(JSNamedElement element){
      JSNamedElement el = getDistinctElement(element);
      final Comparable comparingObject = super.getComparingObject(el);
      // The sort key must not be null, since the method is declared @NotNull.
      assert comparingObject != null;
      return comparingObject;
    }

    // a class member is shown as its containing class
    private static <T extends PsiElement> T getDistinctElement(final T element) {
     // Functions outside a class, and all non-function elements, are returned unchanged.
     if (element instanceof JSFunction) {
       final JSClass clazz = JSUtils.getMemberContainingClass(element);
       if (clazz != null) return (T)clazz;
     }
     return element;
    }
  }
}
