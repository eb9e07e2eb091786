/*
 * Finds locally declared variables, named function declarations and parameters that have no
 * reference inside their enclosing function, and marks them as unused symbols. The visitor sends
 * each variable and function declaration through check. check filters with isLocallyDefined and
 * searches for references with isUsed. For a parameter it also applies the trailing-use rule and
 * builds the field-assignment fix with assignToFieldFixes. The message text comes from
 * unusedMessage.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSNamedElementKind;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.validation.fixes.FixAndIntentionAction;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reports the variables, functions and parameters of a function that nothing in it uses (a parameter only when no
 * parameter after it is used either; of a class's methods, only the constructor's). An unused parameter of a
 * constructor is offered to be assigned to a field (in TypeScript and ActionScript, made when the class has none of its
 * name).
 */
public class JSUnusedLocalSymbolsInspection extends JSInspection {
  @NotNull
  @Override
  public String getDisplayName() {
    return JSBundle.message("js.unused.local.symbol.inspection.name");
  }

  @NotNull
  @Override
  protected JSElementVisitor createVisitor(final ProblemsHolder holder, LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSVariable(JSVariable node) {
        check(node);
      }

      @Override
      public void visitJSFunctionDeclaration(JSFunction node) {
        check(node);
      }

      private void check(JSNamedElement element) {
        // An element without a name or a name identifier is skipped, because the problem is
        // anchored on the name identifier.
        if (!isLocallyDefined(element) || element.getName() == null || element.getNameIdentifier() == null) return;
        // getParentOfType is strict, so for a function declaration this is the function around it,
        // not the declaration itself; references are searched only inside that function.
        JSFunction function = PsiTreeUtil.getParentOfType(element, JSFunction.class);
        if (function == null || isUsed(element, function)) return;
        LocalQuickFix[] fixes = LocalQuickFix.EMPTY_ARRAY;
        if (element instanceof JSParameter) {
          PsiElement parent = JSResolveUtil.findParent(function);
          // The parameters of a class's methods other than its constructor are never reported.
          if (parent instanceof JSClass && !function.isConstructor()) return;
          List<JSParameter> parameters = Arrays.asList(function.getParameters());
          // Only the parameters after this one are checked. In f(a, b) with b used, a is not
          // reported, because removing a would shift b's position; with both unused, both are
          // reported.
          for (JSParameter later : parameters.subList(parameters.indexOf(element) + 1, parameters.size())) {
            if (isUsed(later, function)) return;
          }
          // A class parent still present here means a constructor, so only constructor parameters
          // get the assign-to-field fix; every other element is reported without fixes.
          if (parent instanceof JSClass) fixes = assignToFieldFixes((JSParameter)element, (JSClass)parent);
        }
        holder.registerProblem(element.getNameIdentifier(), unusedMessage(JSNamedElementKind.kind(element)),
                               ProblemHighlightType.LIKE_UNUSED_SYMBOL, fixes);
      }
    };
  }

  private static LocalQuickFix[] assignToFieldFixes(JSParameter parameter, JSClass aClass) {
    String name = parameter.getName();
    PsiElement nameIdentifier = parameter.getNameIdentifier();
    FixAndIntentionAction createField = null;
    // The create-field action is made only when the class has no field of that name and is
    // TypeScript or ActionScript; otherwise createField stays null when it is passed to the assign
    // action.
    if (aClass.findFieldByName(name) == null && (DialectDetector.isTypeScript(aClass) || DialectDetector.isActionScript(aClass))) {
      createField = JSFixFactory.getInstance().createFieldFromParameterAction(name);
      createField.registerElementRefForFix(nameIdentifier, null);
    }
    FixAndIntentionAction assign = new AssignParameterToFieldAction(createField, name, name, aClass.getName());
    assign.registerElementRefForFix(nameIdentifier, null);
    return new LocalQuickFix[]{assign};
  }

  private static boolean isUsed(JSNamedElement element, JSFunction function) {
    // findFirst stops at the first hit, so a single reference anywhere in the function's text
    // counts as a use.
    return ReferencesSearch.search(element, new LocalSearchScope(function)).findFirst() != null;
  }

  /** Whether the element is declared in a function: a parameter, or a variable or function there (but a class's member). */
  public static boolean isLocallyDefined(JSNamedElement element) {
    if (element instanceof JSParameter) return true;
    // Function expressions are excluded, even when they have a name.
    if (!(element instanceof JSVariable || element instanceof JSFunction) || element instanceof JSFunctionExpression) return false;
    // An element whose findParent is a class is a member of that class and is not local.
    if (JSResolveUtil.findParent(element) instanceof JSClass) return false;
    // The strict search needs a function around the element, so declarations at the top level of a
    // file are not local.
    return PsiTreeUtil.getParentOfType(element, JSFunction.class, true) != null;
  }

  /** "Unused variable", "Unused function", ... */
  public static String unusedMessage(JSNamedElementKind kind) {
    // A null kind falls back to the word "symbol"; the kind's name is decapitalized so that it
    // reads mid-sentence.
    return JSBundle.message("js.unused.symbol", kind != null ? StringUtil.decapitalize(JSBundle.message(kind.humanReadableKey())) : "symbol");
  }
}
