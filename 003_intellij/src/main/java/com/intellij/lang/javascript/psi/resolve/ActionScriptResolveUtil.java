/*
 * Recognizes function expressions used as anonymous event handlers in script embedded in XML,
 * meaning code inside an attribute value or inside text of a tag other than Script.
 * isAnonymousEventHandler climbs from the function expression through a fixed chain of parents to
 * the file and checks that file's XML context. computeIfInsideAnonymousEventHandler climbs from an
 * argument to the enclosing call, takes its function expression, and applies the given function
 * only when that expression qualifies.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.Function;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class ActionScriptResolveUtil {
  @NonNls private static final String SCRIPT_TAG_NAME = "Script";

  /**
   * iterateUp matches this list in order, one parent per entry, so the order must follow the tree
   * from function expression up to the file.
   */
  private static final List<Class<? extends JSElement>> ANONYMOUS_EVENT_LISTENER_CLASSES = Arrays.asList(
    JSFunctionExpression.class,
    JSParenthesizedExpression.class,
    JSCallExpression.class,
    JSExpressionStatement.class,
    JSFile.class
  );

  public static boolean isAnonymousEventHandlerTag(JSFile jsFile) {
    PsiElement context = jsFile.getContext();
    // The cast assumes that the parent of the text context is always a tag.
    return context instanceof XmlText && !SCRIPT_TAG_NAME.equals(((XmlTag)context.getParent()).getLocalName());
  }

  public static boolean isAnonymousEventHandlerAttribute(JSFile jsFile) {
    PsiElement context = jsFile.getContext();
    return context instanceof XmlAttributeValue;
  }

  public static boolean isAnonymousEventHandler(JSFunctionExpression expr) {
    final JSFile file = (JSFile)iterateUp(expr, ANONYMOUS_EVENT_LISTENER_CLASSES);
    return file != null && (isAnonymousEventHandlerTag(file) || isAnonymousEventHandlerAttribute(file));
  }

  @Nullable
  public static <T> T computeIfInsideAnonymousEventHandler(PsiElement psiElement, Function<JSFunctionExpression, T> function) {
    // Climbs out of nested expressions to the first non-expression ancestor, which is an argument
    // list when the element sits inside call arguments.
    while (psiElement instanceof JSExpression) {
      psiElement = psiElement.getParent();
    }
    if (psiElement instanceof JSArgumentList) {
      JSExpression methodExpression = ((JSCallExpression)psiElement.getParent()).getMethodExpression();

      // One layer of parentheses is unwrapped so that an immediately called function in
      // parentheses also matches.
      if (methodExpression instanceof JSParenthesizedExpression) {
        methodExpression = ((JSParenthesizedExpression)methodExpression).getInnerExpression();
      }

      if (methodExpression instanceof JSFunctionExpression) {
        JSFunctionExpression expr = (JSFunctionExpression)methodExpression;
        if (isAnonymousEventHandler(expr)) return function.fun(expr);
      }
    }
    return null;
  }

  @Nullable
  private static PsiElement iterateUp(PsiElement element, List<Class<? extends JSElement>> classes) {
    Iterator<Class<? extends JSElement>> i = classes.iterator();
    while(i.hasNext()) {
      if (element != null && i.next().isInstance(element)) {
        if (i.hasNext()) element = element.getParent();
      } else {
        return null;
      }
    }
    return element;
  }
}
