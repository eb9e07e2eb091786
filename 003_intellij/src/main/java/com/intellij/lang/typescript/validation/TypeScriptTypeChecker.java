/*
 * Type checker that reports every problem through the given reporter under the validate-types
 * inspection name. Problems on call arguments are softened when the callee reference does not
 * resolve strictly. Returned expressions are checked against the enclosing function's declared
 * return type.
 */
package com.intellij.lang.typescript.validation;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.javascript.inspections.JSValidateTypesInspection;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSReferenceExpressionResolver;
import com.intellij.lang.javascript.validation.JSProblemReporter;
import com.intellij.lang.javascript.validation.JSTypeChecker;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Nullable;

public class TypeScriptTypeChecker extends JSTypeChecker<Annotation> {
  private final JSProblemReporter<Annotation> myReporter;

  public TypeScriptTypeChecker(JSProblemReporter<Annotation> p) {
    myReporter = p;
  }

  @Override
  public Annotation registerProblem(PsiElement place,
                                    String message,
                                    @Nullable ProblemHighlightType highlightType,
                                    LocalQuickFix... fixes) {
    // Only places that sit directly in an argument list are considered. The grandparent must be a
    // call whose method expression is a non-strictly resolved reference, and then the highlight
    // becomes LIKE_UNKNOWN_SYMBOL. In all other cases the given highlight type, possibly null, is
    // passed through.
    if (place.getParent() instanceof JSArgumentList) {
      PsiElement reference = place.getParent().getParent();

      if (reference instanceof JSCallExpression) {
        reference = ((JSCallExpression)reference).getMethodExpression();

        if (reference instanceof JSReferenceExpression &&
                !JSReferenceExpressionResolver.resolveIsStrict((JSReferenceExpression)reference)) {
          highlightType = ProblemHighlightType.LIKE_UNKNOWN_SYMBOL;
        }
      }
    }

    return myReporter.registerProblem(place, message, highlightType, JSValidateTypesInspection.SHORT_NAME, fixes);
  }

  @Override
  public void checkTypesInReturnStatement(JSReturnStatement node) {
    final JSExpression expression = node.getExpression();

    // A bare return has no expression to check.
    if (expression == null) {
      return;
    }

    JSFunction fun = PsiTreeUtil.getParentOfType(node, JSFunction.class);
    // A return statement outside any function is skipped.
    if (fun == null) {
      return;
    }

    // The return type is not checked for null here; the inherited assignability check receives it
    // as is.
    final JSType type = fun.getReturnType();
    checkExpressionIsAssignableToType(expression,type,"javascript.returned.expression.type.mismatch",fun);
  }
}
