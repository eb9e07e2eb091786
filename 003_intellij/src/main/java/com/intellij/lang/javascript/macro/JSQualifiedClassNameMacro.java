/*
 * Live-template macro for JavaScript and ActionScript that yields the qualified name of the class
 * around the caret. getQualifiedClassName first resolves the type of this at the caret and maps it
 * to a qualified name. When that fails, it falls back to the name of the nearest preceding sibling
 * function, or else to the object on which a preceding assignment statement defines a member.
 * calculateResult wraps a found name in a text result and returns null otherwise.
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
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.resolve.JSContextResolver;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSQualifiedClassNameMacro extends Macro {
  @NonNls
  public String getName() {
    return "jsQualifiedClassName";
  }

  public String getPresentableName() {
    return JSBundle.message("js.qualified.classname.macro.description");
  }

  @Override
  public Result calculateResult(@NotNull final Expression[] params, final ExpressionContext context) {
    final String qName = getQualifiedClassName(context);
    return qName != null? new TextResult(qName) : null;
  }

  @Nullable
  static String getQualifiedClassName(final ExpressionContext context) {
    // The caret element is located through JSClassNameMacro, so both macros start from the same
    // element.
    final PsiElement elementAtCaret = JSClassNameMacro.findElementAtCaret(context);
    JSType thisType = JSContextResolver.resolveContext(elementAtCaret).getType();

    // A resolved type with no matching qualified name also leaves text null and leads into the
    // sibling search below.
    String text = thisType != null? JSTypeUtils.getQualifiedNameMatchingType(thisType, false):null;

    if (text == null) {
      // Only siblings before the caret element are examined; the statement path runs only when no
      // preceding function exists, so a nameless preceding function gives null.
      final JSFunction previousFunction = PsiTreeUtil.getPrevSiblingOfType(elementAtCaret, JSFunction.class);
      if (previousFunction != null) {
        text = previousFunction.getName();
      } else {
        final JSExpressionStatement expressionStatement = PsiTreeUtil.getPrevSiblingOfType(elementAtCaret, JSExpressionStatement.class);
        if (expressionStatement != null) {
          JSExpression expression = expressionStatement.getExpression();
          // Follows left operands down to the assigned target, then unwraps the definition and
          // drops the member name; for Foo.prototype.bar = function() {} the target
          // Foo.prototype.bar has qualifier Foo.prototype, whose prototype segment is dropped,
          // giving Foo.
          while (expression instanceof JSAssignmentExpression) {
            expression = ((JSAssignmentExpression)expression).getLOperand();
          }
          if (expression instanceof JSDefinitionExpression) {
            expression = ((JSDefinitionExpression)expression).getExpression();
          }
          if (expression instanceof JSReferenceExpression) {
            expression = ((JSReferenceExpression)expression).getQualifier();
          }
          // The prototype step is optional, so Foo.bar = 1 also gives Foo, while a bare x = 1 has
          // no qualifier and leaves the result null.
          if (expression instanceof JSReferenceExpression && "prototype".equals(((JSReferenceExpression)expression).getReferencedName())) {
            expression = ((JSReferenceExpression)expression).getQualifier();
          }
          if (expression instanceof JSReferenceExpression) {
            // Returns the qualifier's source text as written, e.g. "ns.Foo", without resolving it.
            return expression.getText();
          }
        }
      }
    }
    return text;
  }

  public boolean isAcceptableInContext(TemplateContextType context) {
    return context instanceof JavaScriptCodeContextType || context instanceof ActionScriptCodeContextType;
  }
}
