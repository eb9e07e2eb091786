/*
 * Checks each call argument against its parameter's type by delegating to the shared
 * JSTypeChecker. Before the check, generic parameter types are specialised from the call's
 * qualifier.
 */
package com.intellij.lang.javascript.validation;

import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluator;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;

public abstract class JavaScriptFunctionSignatureChecker extends JSFunctionSignatureChecker {
  public JavaScriptFunctionSignatureChecker(JSTypeChecker typeChecker) {
    super(typeChecker);
  }

  @Override
  protected void checkCallArgumentType(JSParameterItem parameter, JSExpression argument, JSCallExpression node,
                                       final PsiElement resolveResult) {

    // For a call like a.f(x), the parameter type is specialised through qualifier a before x is
    // compared against it.
    JSType type = addGenericTypesFromCall(parameter.getType(), node, resolveResult);
    // Only actual JSParameter declarations can be retyped; other parameter items get no
    // change-type or signature fixes.
    final JSParameter elementToChangeType = parameter instanceof JSParameter ? (JSParameter)parameter : null;

    myTypeChecker.checkExpressionIsAssignableToType(
      argument,
      type,
      "javascript.argument.type.mismatch",
      elementToChangeType
    );
  }

  @Override
  @Nullable
  @Contract("!null, _, _ -> !null")
  protected JSType addGenericTypesFromCall(@Nullable JSType type, final JSCallExpression callExpression, final PsiElement resolveResult) {
    JSExpression methodExpression = callExpression.getMethodExpression();

    // A null type stays null, as the contract states, and unqualified or non-reference callees
    // leave the type unchanged.
    if (type != null && methodExpression instanceof JSReferenceExpression) {
      JSExpression qualifier = ((JSReferenceExpression)methodExpression).getQualifier();

      if (qualifier != null) {
        type = JSGenericTypesEvaluator.getInstance().evaluateGenericsFromQualifier(type, qualifier);
      }
    }
    return type;
  }
}
