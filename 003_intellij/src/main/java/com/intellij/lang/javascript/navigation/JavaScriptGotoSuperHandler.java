/*
 * Handles go-to-super for JavaScript. Starting from the caret, it finds the enclosing named
 * element and shows its super targets in a navigation popup. For a function it tries overridden
 * members, then implemented methods, then, when the name is where hierarchy search starts, the
 * nearest extended JS types. For a class it takes its supers. doNavigate sorts the targets with
 * the same cell renderer that draws them and opens the chooser with a title giving the element and
 * its target count.
 */
package com.intellij.lang.javascript.navigation;

import com.intellij.codeInsight.daemon.impl.PsiElementListNavigator;
import com.intellij.ide.util.PsiElementListCellRenderer;
import com.intellij.lang.LanguageCodeInsightActionHandler;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.index.JSTypeEvaluateManager;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.search.JSGotoTargetRendererProvider;
import com.intellij.lang.javascript.ui.JSFormatUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptGotoSuperHandler implements LanguageCodeInsightActionHandler {

  public void invoke(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file) {
    final PsiElement elementAt = file.findElementAt(editor.getCaretModel().getOffset());
    // With no element at the caret offset, the action does nothing.
    if (elementAt == null) return;

    JSNamedElement concreteFunction = PsiTreeUtil.getParentOfType(elementAt, JSNamedElement.class);
    final PsiElement parent = concreteFunction != null? concreteFunction.getParent() : null;
    // For a.b = function() {}, the enclosing named element is the left-hand definition, so the
    // function expression on the right is taken instead and searched as a function.
    if (concreteFunction instanceof JSDefinitionExpression && parent instanceof JSAssignmentExpression) {
      final PsiElement rightSideOfExpression = ((JSAssignmentExpression)parent).getROperand();
      if (rightSideOfExpression instanceof JSFunctionExpression) {
        concreteFunction = (JSNamedElement)rightSideOfExpression;
      }
    }

    if (concreteFunction instanceof JSFunction) {
      final JSFunction function = (JSFunction)concreteFunction;

      Collection<? extends JSPsiElementBase> superElements = JSInheritanceUtil.findNearestOverriddenMembers(function, true);

      // Implemented methods are looked up only when no overridden member was found.
      if (superElements.isEmpty()) {
        superElements = JSInheritanceUtil.findImplementedMethods(function);
      }
      String qName = function.getQualifiedName();
      // For a function expression assigned to a definition, the qualified name becomes that
      // definition's expression text, e.g. "Foo.prototype.bar" for Foo.prototype.bar = function()
      // {}.
      if (function instanceof JSFunctionExpression) {
        JSNamedElement namedElement = JSUtils.findInitializedElement(((JSFunctionExpression)function));
        if (namedElement instanceof JSDefinitionExpression) {
          qName = ((JSDefinitionExpression)namedElement).getExpression().getText();
        }
      }

      // Extended JS types are the last source, used only when both earlier lookups found nothing
      // and the name equals the one from which the hierarchy search starts for this function.
      if (superElements.isEmpty() && qName != null && qName.equals(JSResolveUtil.getQNameToStartHierarchySearch(function))) {
        superElements = JSTypeEvaluateManager.findNearestExtendedJSTypes(function, qName);
      }

      final String name = JSFormatUtil.formatMethod(function, 1, 0);
      // ECMAScript L4 files get the method wording in the title and other files the function
      // wording; the target count is passed to the message as well.
      final boolean ecma = function.getContainingFile().getLanguage().is(JavaScriptSupportLoader.ECMA_SCRIPT_L4);
      final String title = JSBundle.message(ecma ? "choose.super.method" : "choose.super.function", name, superElements.size());

      // A raw cast bridges the wildcard element collection to the navigatable elements doNavigate
      // expects.
      doNavigate((Collection)superElements, title, editor);
    }
    else if (concreteFunction instanceof JSClass) {
      final String name = JSFormatUtil.formatClass(((JSClass)concreteFunction), 1);
      // A class's targets are its direct supers, with no fallback lookups.
      final JSClass[] superClasses = ((JSClass)concreteFunction).getSupers();
      final String title = JSBundle.message("choose.super.classifier", name, superClasses.length);

      doNavigate(Arrays.asList(superClasses), title, editor);
    }
  }

  /**
   * No write action is requested, since the handler only finds elements and opens a popup.
   */
  public boolean startInWriteAction() {
    return false;
  }

  /**
   * Always enabled; a caret outside any function or class simply opens nothing.
   */
  public boolean isValidFor(final Editor editor, final PsiFile file) {
    return true;
  }

  private static void doNavigate(final Collection<? extends NavigatablePsiElement> superElements,
                                 final String title, final Editor e) {
    final JSGotoTargetRendererProvider.JSClassListCellRenderer renderer = new JSGotoTargetRendererProvider.JSClassListCellRenderer();
    // One renderer both orders and draws the targets, so the list order follows what is shown.
    final Collection<? extends NavigatablePsiElement> result = sort(superElements, renderer);

    PsiElementListNavigator.openTargets(e, result.toArray(
      new NavigatablePsiElement[result.size()]),
                                                                           title, null, renderer);
  }

  public static List<? extends NavigatablePsiElement> sort(final Collection<? extends NavigatablePsiElement> superElements,
                                                           final PsiElementListCellRenderer renderer) {
    // The targets are copied before sorting, so the caller's collection is not reordered, and they
    // are compared by the renderer's comparing object for each element.
    List<? extends NavigatablePsiElement> result = new ArrayList<NavigatablePsiElement>(superElements);
    Collections.sort(result, new Comparator<NavigatablePsiElement>() {
      public int compare(NavigatablePsiElement o1, NavigatablePsiElement o2) {
        return renderer.getComparingObject(o1).compareTo(renderer.getComparingObject(o2));
      }
    });
    return result;
  }
}
