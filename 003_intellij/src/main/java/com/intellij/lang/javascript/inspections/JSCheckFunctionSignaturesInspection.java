/*
 * Checks JavaScript functions in two ways. A call's arguments are checked against the function it
 * calls, and an overriding function's parameters and return type are checked against the member it
 * overrides. createVisitor builds a per-session visitor that shares the ProblemsHolder with two
 * checker objects, so every finding, from the checkers or the visitor itself, lands in that
 * holder. The myCheckGuessedTypes option decides whether calls to JSFunction targets whose types
 * are all inferred are checked too. Override checks ignore overridden functions without explicit
 * types and those from predefined files.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.documentation.JSSymbolPresentationUtils;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.validation.JSAnnotatorProblemReporter;
import com.intellij.lang.javascript.validation.JSTypeChecker;
import com.intellij.lang.javascript.validation.JavaScriptFunctionSignatureChecker;
import com.intellij.lang.javascript.validation.ValidateTypesUtil;
import com.intellij.lang.javascript.validation.fixes.ChangeJSDocTypeFix;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Collection;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

public class JSCheckFunctionSignaturesInspection extends JSInspection {

  /**
   * Derived from the class itself, so it tracks renames of this class.
   */
  public static final String SHORT_NAME = calcShortNameFromClass(JSCheckFunctionSignaturesInspection.class);

  /**
   * The options panel binds its checkbox through the string "myCheckGuessedTypes", so renaming
   * this field must update that string too.
   */
  @SuppressWarnings({"UnusedDeclaration"})
  public boolean myCheckGuessedTypes;

  @Override
  @NotNull
  public String getDisplayName() {
    return JSBundle.message("js.validate.signature.inspection.name");
  }

  @Override
  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.WEAK_WARNING;
  }

  @Override
  public JComponent createOptionsPanel() {
    return createSingleCheckboxOptionsPanelWithHint(JSBundle.message("js.check.function.signature.guess.optionality"),
                                                    JSBundle.message("js.check.function.signature.guess.optionality.hint"),
                                                    "myCheckGuessedTypes");
  }

  /**
   * True as soon as the return type or any one parameter type comes from an explicit declaration.
   * For example, two parameters where only the second has an explicit type give true, while a
   * function whose types are all inferred gives false.
   */
  private static boolean signatureIsExplicitlyDeclared(@NotNull final JSFunctionItem function) {
    final JSType returnType = function.getReturnType();
    if (returnType != null && returnType.getSource().isExplicitlyDeclared()) return true;
    final JSParameterItem[] parameters = function.getParameters();
    // With no parameters, only the return type could have made this true, and it already failed.
    if (parameters.length == 0) return false;
    for (JSParameterItem parameter : parameters) {
      final JSType type = parameter.getType();
      if (type != null && type.getSource().isExplicitlyDeclared()) return true;
    }
    return false;
  }

  /**
   * Calls are only checked in plain JavaScript dialects or ECMA_6, and a null dialect skips the
   * call. Being protected, a subclass can widen or narrow this set.
   */
  protected boolean isAllowedToCheckCallExpression(final JSCallExpression expr) {
    final DialectOptionHolder dialect = DialectDetector.dialectOfElement(expr);

    return dialect != null && (dialect.isJavaScript() || dialect == DialectOptionHolder.ECMA_6);
  }

  @Override
  @NotNull
  protected JSElementVisitor createVisitor(final ProblemsHolder holder, LocalInspectionToolSession session) {
    // Adapts the generic type checker to the holder. The shortened range is absolute, but the
    // holder wants a range inside the element. If the element starts at offset 120 and the
    // shortened range is 125..130, the result is 5..10.
    final JSTypeChecker<Void> typeChecker = new JSTypeChecker<Void>() {
      @Override
      public Void registerProblem(PsiElement place, String message, @Nullable ProblemHighlightType type, LocalQuickFix... fixes) {
        final TextRange shortenTextRange = JSAnnotatorProblemReporter.shortenTextRange(place, place.getTextRange());
        holder.registerProblem(place, shortenTextRange.shiftRight(-place.getTextRange().getStartOffset()), message, fixes);
        return null;
      }
    };
    // Signature problems are anchored on a place derived from the call and its argument list, not
    // on the whole call.
    final JavaScriptFunctionSignatureChecker functionSignatureChecker = new JavaScriptFunctionSignatureChecker(typeChecker) {
      @Override
      protected void registerProblem(JSCallExpression callExpression, String message, LocalQuickFix... fixes) {
        final PsiElement place = ValidateTypesUtil.getPlaceForSignatureProblem(callExpression, callExpression.getArgumentList());
        holder.registerProblem(place, message, fixes);
      }
    };

    final JSElementVisitor visitor = new JSElementVisitor() {
      @Override
      public void visitJSCallExpression(JSCallExpression expression) {
        if (!isAllowedToCheckCallExpression(expression)) return;
        JSExpression methodExpression = expression.getMethodExpression();
        // Stays true unless the option is off and the callee resolves to a JSFunction with no
        // explicit types. Resolved items that are not a JSFunction are always checked.
        boolean checkFunction = true;
        if (methodExpression instanceof JSParenthesizedExpression) {
          // Lets (foo)(1) be treated like foo(1), and exposes a wrapped function expression to the
          // branch below.
          methodExpression = JSUtils.unparenthesize(methodExpression);
        }
        if (methodExpression instanceof JSReferenceExpression) {
          final PsiElement resolvedFunction = ((JSReferenceExpression)methodExpression).resolve();
          // Unresolved or invalidated targets are skipped rather than checked against nothing.
          if (resolvedFunction != null && resolvedFunction.isValid()) {
            if (!myCheckGuessedTypes) {
              final JSFunctionItem function = JSPsiImplUtils.calculatePossibleFunction(resolvedFunction);

              if (function instanceof JSFunction) {
                checkFunction = signatureIsExplicitlyDeclared(function);
              }
            }
            if (checkFunction) {
              functionSignatureChecker.checkFunction(expression, resolvedFunction);
            }
          }
        }
        else if (methodExpression instanceof JSFunctionExpression &&
                 (myCheckGuessedTypes || signatureIsExplicitlyDeclared((JSFunctionExpression)methodExpression))) {
          // Covers immediately invoked function expressions such as (function(a){})(1). It is
          // reached only when the option is on or the expression declares a type explicitly.
          functionSignatureChecker.checkFunction(expression, methodExpression);
        }
      }

      @Override
      public void visitJSFunctionExpression(JSFunctionExpression node) {
        // Function expressions and declarations share one override check, so methods are checked
        // however they are written.
        checkSignatureMatchesOverridden(node);
      }

      @Override
      public void visitJSFunctionDeclaration(JSFunction node) {
        checkSignatureMatchesOverridden(node);
      }

      // With one overridden member, detailed problems are reported against it. With several, the
      // function passes silently if it fits any one of them; otherwise one generic problem goes on
      // its name, or on the whole function if it has no name.
      private void checkSignatureMatchesOverridden(JSFunction node) {
        if (!DialectDetector.isJavaScript(node)) return;

        final Collection<JSPsiElementBase> overridden = JSInheritanceUtil.findNearestOverriddenMembers(node, true);
        if (overridden.isEmpty()) return;
        final JSParameter[] parameters = node.getParameters();
        if (overridden.size() == 1) {
          final JSFunctionItem overriddenFunction = JSPsiImplUtils.calculatePossibleFunction(overridden.iterator().next());
          // The overridden member may not yield a function item, for example when it is not
          // function-like, and then there is nothing to compare.
          if (overriddenFunction == null) return;
          checkCompatibleSignature(node, parameters, overriddenFunction, true);
        }
        else {
          for (JSPsiElementBase item : overridden) {
            final JSFunctionItem overriddenFunction = JSPsiImplUtils.calculatePossibleFunction(item);
            // Reporting is off here, so candidates that do not match stay silent while the loop
            // looks for one that does.
            if (overriddenFunction != null && checkCompatibleSignature(node, parameters, overriddenFunction, false)) return;
          }
          final PsiElement element = node.getNameIdentifier();
          holder.registerProblem(element != null? element: node, JSBundle.message("javascript.validation.message.function.override.incompatible.signature.generic"));
        }
      }

      // Returns true when compatible or when the comparison is skipped. Predefined library files
      // and overridden functions without explicit types are skipped. Parameter counts must match
      // exactly: overriding f(a, b) with g(a, b, c) reports the expected signature on the
      // parameter list and returns false without comparing types.
      private boolean checkCompatibleSignature(JSFunction node,
                                               JSParameter[] parameters,
                                               JSFunctionItem overriddenFunction,
                                               final boolean reportProblem) {
        final PsiFile file = overriddenFunction.getContainingFile();
        if (file instanceof JSFile && ((JSFile)file).isPredefined()) return true;

        if (!signatureIsExplicitlyDeclared(overriddenFunction)) return true;

        final JSParameterItem[] overriddenParameters = overriddenFunction.getParameters();
        if (overriddenParameters.length != parameters.length) {
          final String expectedSignature = JSSymbolPresentationUtils.buildFunctionSignaturePresentation(overriddenFunction);
          if (reportProblem) {
            holder.registerProblem(node.getParameterList(),
                                   JSBundle.message("javascript.validation.message.function.override.incompatible.signature",
                                                    expectedSignature));
          }
          return false;
        }

        boolean result = true;

        // The loop does not stop at the first mismatch, so each mismatching parameter gets its own
        // problem when reporting is on.
        for (int i = 0; i < parameters.length; i++) {
          final JSType type = parameters[i].getType();
          final JSType overriddenType = overriddenParameters[i].getType();

          // A parameter with no known type is accepted against any overridden type.
          if (type != null) {
            if (!JSTypeUtils.areTypesCompatible(type, overriddenType, null)) {
              if (reportProblem) {
                registerTypeMismatchProblem(parameters[i],
                                            overriddenType,
                                            "javascript.validation.message.function.method.invalid.overridden.parameter.type");
              }
              result = false;
            }
          }
        }

        final JSType overriddenReturnType = overriddenFunction.getReturnType();
        final JSType type = node.getReturnType();

        // The return type is compared the same way, and again only when the overriding function
        // has one.
        if (type != null &&
            !JSTypeUtils.areTypesCompatible(type, overriddenReturnType, null)) {
          if (reportProblem) {
            registerTypeMismatchProblem(node,
                                        overriddenReturnType,
                                        "javascript.validation.message.function.method.invalid.overridden.parameter.type");
          }
          result = false;
        }
        return result;
      }

      // Builds the message from the presentable overridden type text, or null when that type is
      // unknown. A quick fix to change the JSDoc type is offered only when the element has a doc
      // comment and the overridden type is known. The problem is placed on the name identifier
      // when there is one, so the highlight stays short.
      private void registerTypeMismatchProblem(@NotNull JSNamedElement typedElement,
                                               @Nullable JSType overriddenType,
                                               @NotNull @PropertyKey(resourceBundle = "com.intellij.lang.javascript.JavaScriptBundle") String messageBundleKey) {
        final String typeText = overriddenType != null ? overriddenType.getTypeText(JSType.TypeTextFormat.PRESENTABLE) : null;
        final String message = JSBundle.message(messageBundleKey, typeText);
        final PsiComment jsDocComment = JSDocumentationUtils.findDocComment(typedElement);
        final LocalQuickFix[] fixes = jsDocComment != null && overriddenType != null ?
                                      new LocalQuickFix[]{new ChangeJSDocTypeFix(typedElement, jsDocComment, overriddenType)} :
                                      LocalQuickFix.EMPTY_ARRAY;
        final PsiElement element = typedElement.getNameIdentifier();
        holder.registerProblem(element != null? element: typedElement, message, fixes);
      }
    };
    return visitor;
  }
}
