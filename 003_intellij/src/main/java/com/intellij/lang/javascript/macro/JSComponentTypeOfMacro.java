/*
 * Live-template macro that takes one argument, evaluates it to text, and, when that text is an
 * array-typed expression at the template position, returns the array's element type as the
 * template value. The argument's result is reparsed as an expression, and the parsed file is tied
 * to the PSI element at the template position so that names resolve there. The type evaluator then
 * supplies the qualified type and its component type. Any missing piece along the way, from a
 * wrong argument count to a non-array type, yields null.
 */
package com.intellij.lang.javascript.macro;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Macro;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.ActionScriptCodeContextType;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JavaScriptCodeContextType;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.index.JSTypeEvaluateManager;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class JSComponentTypeOfMacro extends Macro {
  public String getName() {
    return "jsComponentTypeOf";
  }

  public String getPresentableName() {
    return JSBundle.message("macro.js.component.type.of");
  }

  @Override
  public Result calculateResult(@NotNull final Expression[] params, final ExpressionContext context) {
    // Exactly one argument is required; any other count gives no result.
    if (params.length != 1) return null;
    final Result result = params[0].calculateResult(context);
    if (result == null) return null;
    final PsiElement elementFromContext = JSMacroUtil.getElementFromContext(context);
    if (elementFromContext != null) {
      final PsiFile contextPsiFile = elementFromContext.getContainingFile();
      if (contextPsiFile != null) {
        // Reparses the argument text, e.g. "items", as a standalone expression in the ECMAScript
        // L4 dialect; text that does not yield a JSExpression leads to null.
        ASTNode astNode = JSChangeUtil.createExpressionFromText(context.getProject(), result.toString(), JavaScriptSupportLoader.ECMA_SCRIPT_L4);
        final PsiElement collectionExpression = astNode == null ? null : astNode.getPsi();
        if (collectionExpression instanceof JSExpression) {
          final PsiFile psiFile = collectionExpression.getContainingFile();
          if (psiFile != null) {
            // Storing the element from the template position under contextKey lets the parsed
            // expression resolve names as if written there; this has to happen before the type is
            // computed on the next line.
            psiFile.putUserData(JSResolveUtil.contextKey, elementFromContext);
            String expressionType = JSResolveUtil.getQualifiedExpressionType((JSExpression)collectionExpression, psiFile);
            // Only array types yield a value, and getComponentType then takes the element type out
            // of the qualified array type string.
            if (JSTypeEvaluateManager.isArrayType(expressionType)) {
              final String type = JSTypeEvaluateManager.getComponentType(expressionType);
              return new TextResult(type);
            }
          }
        }
      }
    }
    return null;
  }

  public boolean isAcceptableInContext(TemplateContextType context) {
    return context instanceof JavaScriptCodeContextType || context instanceof ActionScriptCodeContextType;
  }
}
