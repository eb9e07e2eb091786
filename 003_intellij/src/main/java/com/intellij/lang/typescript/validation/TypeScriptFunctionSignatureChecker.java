/*
 * Checks TypeScript call and new expressions against the element they resolve to. checkFunction
 * first maps that element to something callable: an import alias to its target, a class to the
 * constructor that matches the arguments, a property signature to its function type, and a getter
 * to the function its return type comes from. The base checker then validates the call. Problems
 * go to the reporter given at construction. Generic parameter types are instantiated from the call
 * before each argument is checked.
 */
package com.intellij.lang.typescript.validation;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.ecmascript6.TypeScriptResolveProcessor;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.inspections.JSCheckFunctionSignaturesInspection;
import com.intellij.lang.javascript.inspections.JSValidateTypesInspection;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSReferenceExpressionResolver;
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl;
import com.intellij.lang.javascript.validation.JSFunctionSignatureChecker;
import com.intellij.lang.javascript.validation.JSProblemReporter;
import com.intellij.lang.javascript.validation.JSTypeChecker;
import com.intellij.lang.javascript.validation.ValidateTypesUtil;
import com.intellij.lang.typescript.psi.TypeScriptEntityName;
import com.intellij.lang.typescript.resolve.TypeScriptGenericTypesEvaluator;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptFunctionSignatureChecker extends JSFunctionSignatureChecker {

  /**
   * Receives every problem this checker raises, both from registerProblem and from the direct
   * reports in checkFunction.
   */
  private final JSProblemReporter<Annotation> myReporter;

  public TypeScriptFunctionSignatureChecker(JSTypeChecker<Annotation> typeChecker, JSProblemReporter<Annotation> p) {
    super(typeChecker);
    myReporter = p;
  }

  @Override
  protected void registerProblem(JSCallExpression callExpression, String message, LocalQuickFix... fixes) {
    // Problems are reported as errors by default at the place ValidateTypesUtil chooses. When the
    // callee is a reference whose resolve is not strict, the severity drops to WEAK_WARNING.
    final PsiElement place = ValidateTypesUtil.getPlaceForSignatureProblem(callExpression, callExpression.getArgumentList());
    ProblemHighlightType highlightType = ProblemHighlightType.GENERIC_ERROR;
    final JSExpression methodExpression = callExpression.getMethodExpression();
    if (methodExpression instanceof JSReferenceExpression &&
        !JSReferenceExpressionResolver.resolveIsStrict((JSReferenceExpression)methodExpression)) {
      highlightType = ProblemHighlightType.WEAK_WARNING;
    }
    myReporter.registerProblem(place, message, highlightType, JSValidateTypesInspection.SHORT_NAME, fixes);
  }

  @Override
  public void checkFunction(@NotNull JSCallExpression node, @NotNull PsiElement element) {
    // An import alias is replaced by the target of its internal module reference. If that
    // reference does not resolve, the call is not checked at all. Without such a reference, the
    // import statement itself goes on to the checks below.
    if (element instanceof TypeScriptImportStatement) {
      final TypeScriptEntityName internalModuleReference = ((TypeScriptImportStatement)element).getInternalModuleReference();
      if (internalModuleReference != null) {
        final PsiElement resolve = internalModuleReference.resolve();
        if (resolve == null) return;
        element = resolve;
      }
    }
    // A class is checked against the constructor that matches the arguments. If none resolves to a
    // function, only calls that pass arguments are errors, reported as expecting 0 parameters. For
    // example, new C(1) is flagged and new C() passes.
    if (element instanceof JSClass) {
      final ResolveResult resolveResult =
        TypeScriptUtil.resolveConstructorMatchingArguments((JSClass)element, node.getMethodExpression());
      final PsiElement resolveResultElement = resolveResult.getElement();
      if (!(resolveResultElement instanceof JSFunction)) {
        if (node.getArguments().length > 0) {
          myReporter.registerProblem(ValidateTypesUtil.getPlaceForSignatureProblem(node, node.getArgumentList()),
                                        JSBundle.message("javascript.invalid.number.of.parameters", 0),
                                        ProblemHighlightType.GENERIC_ERROR,
                                        JSCheckFunctionSignaturesInspection.SHORT_NAME);
        }
        return;
      }
      element = resolveResultElement;
    }
    else if (element instanceof TypeScriptPropertySignature) {
      final JSTypeDeclaration type = ((TypeScriptPropertySignature)element).getType();
      // A property signature without a function type is checked by
      // TypeScriptResolveProcessor.checkParameterTypes, which is told whether this is a new
      // expression. A non-null result is a message key for the error. The base check is skipped in
      // this case.
      if (!(type instanceof JSFunction)) {
        final JSArgumentList argumentList = node.getArgumentList();
        final List<JSType> argumentTypes = ValidateTypesUtil.getArgumentTypes(argumentList);
        final String description =
          TypeScriptResolveProcessor.checkParameterTypes(Ref.create(element), argumentTypes, null, node instanceof JSNewExpression);
        if (description != null) {
          myReporter.registerProblem(ValidateTypesUtil.getPlaceForSignatureProblem(node, argumentList),
                                        JSBundle.message(description),
                                        ProblemHighlightType.GENERIC_ERROR,
                                        JSCheckFunctionSignaturesInspection.SHORT_NAME);
        }
        return;
      }
      // A function-typed property is checked with its type declaration as the callee.
      element = type;
    }
    else if (element instanceof TypeScriptFunction && ((TypeScriptFunction)element).isGetProperty()) {
      // A getter is swapped for the function behind its return type when that type's source
      // element is a function. Otherwise the getter itself is passed on.
      final JSType type = ((TypeScriptFunction)element).getReturnType();
      if (type != null) {
        final PsiElement returnElement = type.getSource().getSourceElement();
        if (returnElement instanceof JSFunction) {
          element = returnElement;
        }
      }
    }

    super.checkFunction(node, element);
  }

  @Override
  protected void canBeCalledWithArguments(JSType type, JSCallExpression node) {
    // The type is resolved first. Function types use the base parameter check. Any other type is
    // tested by JSTypeUtils.canBeCalledWithArguments with the argument types and the
    // new-expression flag, and a mismatch goes through registerProblem above.
    type = JSTypeUtils.resolveType(type);
    if (type instanceof JSFunctionTypeImpl) {
      super.canBeCalledWithArguments(type, node);
    }
    else if (!JSTypeUtils.canBeCalledWithArguments(type, ValidateTypesUtil.getArgumentTypes(node.getArgumentList()), node instanceof JSNewExpression)) {
      registerProblem(node, JSBundle.message("javascript.argument.types.mismatch"));
    }
  }

  @Override
  protected boolean obtainNextMatchedParams(int[] matchedParams, JSParameterItem[] parameters) {
    // Always reports that there is no next set of matched parameters.
    return false;
  }

  @Override
  protected void checkCallArgumentType(JSParameterItem p, JSExpression expression, JSCallExpression node, PsiElement resolveResult) {
    // The declared parameter type is instantiated with generics inferred from this call before
    // assignability is checked. Items that are not JSParameter pass null as the last argument.
    final JSType type = addGenericTypesFromCall(p.getType(), node, resolveResult);
    myTypeChecker.checkExpressionIsAssignableToType(expression, type,
                                                    "javascript.argument.type.mismatch",
                                                    p instanceof JSParameter? (JSParameter)p:null);
  }

  @Nullable
  @Override
  @Contract("!null, _, _ -> !null")
  protected JSType addGenericTypesFromCall(@Nullable JSType type, JSCallExpression callExpression, PsiElement resolveResult) {
    // A non-null type always yields a non-null result, as the contract states. Types without
    // generic parameters come back unchanged. Otherwise the generics are first evaluated against
    // the method expression, and then arguments inferred from the call replace the type
    // parameters. If inference gives nothing, the evaluated type is returned as is.
    if (JSTypeUtils.hasGenericParameter(type)) {
      type = TypeScriptGenericTypesEvaluator.getInstance().evaluateGenerics(type, callExpression.getMethodExpression(), null);
      final Map<String, JSType> genericArguments = TypeScriptResolveProcessor.addGenericArgumentsFromCall(resolveResult, callExpression, null);
      if (genericArguments != null && !genericArguments.isEmpty()) {
        return JSTypeUtils.applyGenericArguments(type, genericArguments, true);
      }
    }
    return type;
  }

}
