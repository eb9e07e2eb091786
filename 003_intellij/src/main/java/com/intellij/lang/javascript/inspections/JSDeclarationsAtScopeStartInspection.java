package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reports a {@code var} statement of a function that comes after statements that are no var statements (its variables
 * live in the whole function), with the fix that moves the declarations to the function's start.
 */
public class JSDeclarationsAtScopeStartInspection extends JSInspection {
  @NotNull
  @Override
  public String getDisplayName() {
    return JSBundle.message("js.declarations.at.scope.start.inspection.name");
  }

  @NotNull
  @Override
  protected JSElementVisitor createVisitor(final ProblemsHolder holder, LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSElement(com.intellij.lang.javascript.psi.JSElement node) {
        if (!(node instanceof JSVarStatement) || !(node.getParent() instanceof JSBlockStatement) ||
            node.getNode().findChildByType(JSTokenTypes.VAR_KEYWORD) == null) {
          return;
        }
        JSStatement first = findContainingFunctionFirstStatement(node);
        if (first == null) return;
        int start = node.getTextRange().getStartOffset();
        for (PsiElement e = first; e != null && e.getTextRange().getStartOffset() < start; e = e.getNextSibling()) {
          if (e instanceof JSStatement && !(e instanceof JSVarStatement)) {
            holder.registerProblem(node, JSBundle.message("js.declarations.at.scope.start.message"),
                                   new JSMoveToScopeStartIntentionAction(true));
            return;
          }
        }
      }
    };
  }

  /** The first statement of the body of the function around the element (or of the function itself). */
  @Nullable
  public static JSStatement findContainingFunctionFirstStatement(PsiElement element) {
    JSFunction function = PsiTreeUtil.getNonStrictParentOfType(element, JSFunction.class);
    if (function == null) return null;
    JSSourceElement[] body = function.getBody();
    if (body.length == 0 || !(body[0] instanceof JSBlockStatement)) return null;
    JSStatement[] statements = ((JSBlockStatement)body[0]).getStatements();
    return statements.length > 0 ? statements[0] : null;
  }
}
