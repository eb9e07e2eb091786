/*
 * Checks types element by element: return statements, variable initializers, calls in TypeScript,
 * and TypeScript classes with unimplemented members. createVisitor picks a checker once from the
 * file's dialect and routes all of its problems through one reporter into the ProblemsHolder. The
 * visitor then dispatches each kind of element to the type checker, to the signature checker or to
 * the class check.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.validation.JSProblemReporter;
import com.intellij.lang.javascript.validation.JSTypeChecker;
import com.intellij.lang.javascript.validation.fixes.TypeScriptImplementMethodsFix;
import com.intellij.lang.typescript.validation.TypeScriptFunctionSignatureChecker;
import com.intellij.lang.typescript.validation.TypeScriptTypeChecker;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reports values whose type does not fit where they go: returned values, variables' initializers and (in TypeScript)
 * arguments; and a TypeScript class that lacks members of the interfaces it implements, with the fix that adds them.
 */
public class JSValidateTypesInspection extends JSInspection {
  /**
   * The short name doubles as the problem id that the plain JavaScript checker passes to the
   * reporter.
   */
  public static final String SHORT_NAME = calcShortNameFromClass(JSValidateTypesInspection.class);

  @NotNull
  @Override
  public String getDisplayName() {
    return JSBundle.message("js.validate.types.inspection.name");
  }

  @NotNull
  @Override
  protected JSElementVisitor createVisitor(final ProblemsHolder holder, LocalInspectionToolSession session) {
    // The reporter ignores the id and returns null; problems end up only in the holder.
    final JSProblemReporter<Annotation> reporter = new JSProblemReporter<Annotation>() {
      @Override
      public Annotation registerProblem(PsiElement element, String description, @Nullable ProblemHighlightType highlightType,
                                        @NotNull String id, LocalQuickFix... fixes) {
        // A null highlight type becomes GENERIC_ERROR_OR_WARNING, which takes its severity from
        // the inspection's level.
        holder.registerProblem(element, description, highlightType != null ? highlightType : ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                               fixes);
        return null;
      }
    };
    // The dialect is decided once per visitor from the file, not separately for each element.
    final boolean typeScript = DialectDetector.isTypeScript(holder.getFile());
    final JSTypeChecker<?> checker = typeScript ? new TypeScriptTypeChecker(reporter) : new JSTypeChecker<Annotation>() {
      @Override
      public Annotation registerProblem(PsiElement place, String description, @Nullable ProblemHighlightType highlightType,
                                        LocalQuickFix... fixes) {
        return reporter.registerProblem(place, description, highlightType, SHORT_NAME, fixes);
      }
    };
    // Only TypeScript files get a signature checker; the cast holds because checker is a
    // TypeScriptTypeChecker exactly when typeScript is true.
    final TypeScriptFunctionSignatureChecker signatures =
      typeScript ? new TypeScriptFunctionSignatureChecker((TypeScriptTypeChecker)checker, reporter) : null;
    return new JSElementVisitor() {
      @Override
      public void visitJSReturnStatement(JSReturnStatement node) {
        checker.checkTypesInReturnStatement(node);
      }

      @Override
      public void visitJSVariable(JSVariable node) {
        JSExpression initializer = node.getInitializer();
        // Parameters are skipped even when they have an initializer; only other variables are
        // checked against their initializer.
        if (initializer != null && !(node instanceof JSParameter)) {
          checker.checkExpressionIsAssignableToVariable(node, initializer, holder.getFile(), "javascript.assigned.expression.type.mismatch", true);
        }
      }

      @Override
      public void visitJSCallExpression(JSCallExpression node) {
        // Only calls made through a reference expression that resolves are checked, so, for
        // example, a call on the result of another call is not.
        if (signatures != null && node.getMethodExpression() instanceof JSReferenceExpression) {
          PsiElement resolved = ((JSReferenceExpression)node.getMethodExpression()).resolve();
          if (resolved != null) signatures.checkFunction(node, resolved);
        }
      }

      @Override
      public void visitJSClass(JSClass aClass) {
        // Interfaces and classes without a name identifier are skipped; because || evaluates left
        // to right, the unimplemented members are computed only after the cheaper tests pass.
        if (!typeScript || aClass.isInterface() || aClass.getNameIdentifier() == null || TypeScriptUtil.getUnimplementedMembers(aClass).isEmpty()) {
          return;
        }
        holder.registerProblem(aClass.getNameIdentifier(), JSBundle.message("javascript.class.does.not.implement.members", aClass.getName()),
                               ProblemHighlightType.GENERIC_ERROR, new TypeScriptImplementMethodsFix(aClass));
      }
    };
  }
}
