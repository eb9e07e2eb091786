/*
 * Template macro that yields the short name of the enclosing class by taking the qualified name
 * from JSQualifiedClassNameMacro and dropping its qualifier. It is offered only in JavaScript and
 * ActionScript template contexts.
 */
package com.intellij.lang.javascript.macro;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Macro;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.lang.javascript.ActionScriptCodeContextType;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JavaScriptCodeContextType;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The name of the class around the template's place, without its qualifier. */
public class JSClassNameMacro extends Macro {
  @NonNls
  public String getName() {
    return "jsClassName";
  }

  public String getPresentableName() {
    return JSBundle.message("js.classname.macro.description");
  }

  @Override
  public Result calculateResult(@NotNull final Expression[] params, final ExpressionContext context) {
    String qName = JSQualifiedClassNameMacro.getQualifiedClassName(context);
    // Keeps the text after the last dot: "a.b.Foo" has its last dot at index 3, giving "Foo". A
    // name with no dot gives -1 + 1 = 0, so the whole name is kept. There is no result when no
    // class name is found.
    return qName != null ? new TextResult(qName.substring(qName.lastIndexOf('.') + 1)) : null;
  }

  /** The element at the template's place. */
  @Nullable
  static PsiElement findElementAtCaret(final ExpressionContext context) {
    // Commits the editor's document, then takes the element at the template's start offset, or the
    // one before it when nothing is found there.
    return JSMacroUtil.getElementFromContext(context);
  }

  public boolean isAcceptableInContext(TemplateContextType context) {
    // Accepted in JavaScript and ActionScript code contexts.
    return context instanceof JavaScriptCodeContextType || context instanceof ActionScriptCodeContextType;
  }
}
