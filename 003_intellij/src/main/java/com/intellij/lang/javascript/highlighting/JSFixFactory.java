/*
 * A singleton whose methods build quick fixes: deleting a node through a smart pointer, wrapping
 * two fix classes, and changing a function's signature to match a call. changeSignatureFix works
 * out the parameters to add and the count of missing arguments before it builds the fix, and the
 * returned fix only applies that result. It either rewrites the one call with extra undefined
 * arguments, or inserts each new parameter into the function and patches the function's other
 * calls.
 */
package com.intellij.lang.javascript.highlighting;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.inspections.CreateFieldFromParameterAction;
import com.intellij.lang.javascript.inspections.RemoveElementLocalQuickFix;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.resolve.JSNamedElementKind;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.validation.fixes.FixAndIntentionAction;
import com.intellij.lang.javascript.validation.fixes.JSParameterInserter;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Makes the quick fixes the JavaScript inspections and checks offer.
 */
public class JSFixFactory {
  /**
   * The factory holds no state, so one instance serves all callers.
   */
  private static final JSFixFactory INSTANCE = new JSFixFactory();

  public static JSFixFactory getInstance() {
    return INSTANCE;
  }

  /** Deletes the node; its text is the message of KEY. */
  public LocalQuickFix removeASTNodeFix(final String key, final ASTNode node) {
    // A smart pointer is kept instead of the node, so the fix can still find the element after the
    // PSI changes. When the element is gone, getElement gives null.
    final SmartPsiElementPointer<PsiElement> pointer = SmartPointerManager.getInstance(node.getPsi().getProject())
      .createSmartPsiElementPointer(node.getPsi());
    return new LocalQuickFix() {
      @NotNull
      @Override
      public String getFamilyName() {
        return JSBundle.message(key);
      }

      @Override
      public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        PsiElement element = pointer.getElement();
        // A vanished element makes the fix do nothing rather than fail.
        if (element != null) element.delete();
      }
    };
  }

  public FixAndIntentionAction removeElementLocalQuickFix(JSNamedElementKind kind, String name) {
    return new RemoveElementLocalQuickFix(kind, name);
  }

  public FixAndIntentionAction createFieldFromParameterAction(String fieldName) {
    return new CreateFieldFromParameterAction(fieldName);
  }

  /**
   * Brings the function's signature in line with the arguments of a call: an argument more than its parameters becomes
   * a new parameter (named as the argument, when that is a name not taken), and the other calls of the function pass
   * {@code undefined} for it; a call that passes too few arguments passes {@code undefined} for the others.
   */
  public LocalQuickFix changeSignatureFix(PsiElement function, JSExpression[] arguments) {
    // This lookup is non-strict: FUNCTION is used if it is a JSFunction itself. When no function
    // encloses it, no parameters are counted and applyFix returns at once.
    final JSFunction fun = PsiTreeUtil.getNonStrictParentOfType(function, JSFunction.class);
    final JSParameter[] parameters = fun != null ? fun.getParameters() : JSParameter.EMPTY_ARRAY;
    final List<String> added = new ArrayList<String>();
    final Set<String> taken = new HashSet<String>();
    for (JSParameter parameter : parameters) taken.add(parameter.getName());
    // Only arguments past the last parameter become new parameters. For example, 2 parameters and
    // 4 arguments give entries for the arguments at index 2 and 3.
    for (int i = parameters.length; i < arguments.length; i++) {
      // An unqualified reference such as count offers its name. A qualified reference (a.b) or any
      // other expression offers none.
      String name = arguments[i] instanceof JSReferenceExpression && ((JSReferenceExpression)arguments[i]).getQualifier() == null
                    ? ((JSReferenceExpression)arguments[i]).getReferencedName() : null;
      // taken.add both checks a name and reserves it. With no name, or a taken one, the fallback
      // is param plus the 1-based position. For example, a third argument x where x is already a
      // parameter gives param3, then param3_ if param3 is taken, and so on.
      if (name == null || !taken.add(name)) {
        name = "param" + (i + 1);
        while (!taken.add(name)) name += "_";
      }
      JSType type = JSResolveUtil.getExpressionJSType(arguments[i]);
      // In TypeScript a known argument type is appended, giving for example count: number. In
      // other dialects, or when the type is unknown, only the name is used.
      added.add(DialectDetector.isTypeScript(fun) && type != null ? name + ": " + type.getTypeText(JSType.TypeTextFormat.CODE) : name);
    }
    final String functionName = fun != null ? fun.getName() : null;
    // This is clamped at zero, so extra arguments never give a negative count. For example, 3
    // parameters and 1 argument give 2 missing.
    final int missing = Math.max(0, parameters.length - arguments.length);
    return new LocalQuickFix() {
      @NotNull
      @Override
      public String getFamilyName() {
        // The label depends on the path the fix will take: passing undefined for the missing
        // count, or adding the listed parameters joined by commas.
        return added.isEmpty() ? JSBundle.message("javascript.fix.pass.undefined", missing)
                               : JSBundle.message("javascript.fix.add.parameters", String.join(", ", added), functionName);
      }

      @Override
      public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        // The false flag lets the problem element itself be the call.
        JSCallExpression call = PsiTreeUtil.getParentOfType(descriptor.getPsiElement(), JSCallExpression.class, false);
        if (fun == null || call == null) return;
        if (added.isEmpty()) {
          // The call is rebuilt as text. A new expression keeps its new, the existing arguments
          // are copied, and undefined is appended once per missing parameter, so f(a) against 3
          // parameters becomes f(a, undefined, undefined).
          StringBuilder text = new StringBuilder(call instanceof JSNewExpression ? "new " : "");
          text.append(call.getMethodExpression().getText()).append('(');
          for (JSExpression argument : call.getArguments()) text.append(argument.getText()).append(", ");
          for (int i = 0; i < missing; i++) text.append("undefined, ");
          // This removes the ", " the loops leave after the last item.
          text.setLength(text.length() - 2);
          // The rebuilt text is parsed in the file's dialect, and the result replaces the old
          // call.
          call.replace(JSChangeUtil.createExpressionFromText(project, text + ")", JSUtils.getDialect(call.getContainingFile())).getPsi());
          return;
        }
        for (String parameter : added) {
          // A new inserter is built for each parameter, after the previous insertion has changed
          // the signature. A null inserter ends the loop and leaves the rest of the parameters
          // unadded.
          JSParameterInserter inserter = JSParameterInserter.build(fun);
          if (inserter == null) return;
          // The new parameter goes in with undefined as the value other calls will pass for it.
          inserter.doInsert(parameter, false, "undefined");
          // Only references that are the callee of a call, other than the call the fix runs on,
          // have their call fixed. The triggering call already passes the extra arguments.
          for (PsiReference reference : ReferencesSearch.search(fun).findAll()) {
            PsiElement parent = reference.getElement().getParent();
            if (parent instanceof JSCallExpression && parent != call && ((JSCallExpression)parent).getMethodExpression() == reference.getElement()) {
              inserter.fixCall((JSCallExpression)parent);
            }
          }
        }
      }
    };
  }
}
