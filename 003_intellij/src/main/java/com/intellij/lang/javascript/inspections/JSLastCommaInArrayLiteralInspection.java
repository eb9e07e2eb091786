/*
 * Reports a trailing comma before the closing bracket of an array literal and offers a fix that
 * removes that comma node. TypeScript files are skipped, and outside ActionScript an array
 * directly under a unary minus is also skipped. `findErrorNode` does the detection and is public
 * static so other code can reuse it. The default severity is warning.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLastCommaInArrayLiteralInspection extends JSInspection {
  @Override
  @NotNull
  public String getDisplayName() {
    return JSBundle.message("js.last.comma.in.array.literal.inspection.name");
  }

  @Override
  @NotNull
  protected JSElementVisitor createVisitor(ProblemsHolder holder, LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSArrayLiteralExpression(final JSArrayLiteralExpression node) {
        // TypeScript arrays are never reported by this inspection.
        if (DialectDetector.isTypeScript(node)) return;
        final PsiElement child = findErrorNode(node);
        if (child != null) {
          // In ActionScript the unary-minus exemption below does not apply, so such arrays are
          // still reported.
          if (!DialectDetector.isActionScript(node)) {
            final JSPrefixExpression prefixExpr = ObjectUtils.tryCast(node.getParent(), JSPrefixExpression.class);
            // array literals under a unary minus are not reported
            if (prefixExpr != null && prefixExpr.getOperationSign() == JSTokenTypes.MINUS) return;
          }
          holder.registerProblem(
            child, JSBundle.message("javascript.validation.message.unneeded.comma"),
            JSFixFactory.getInstance().removeASTNodeFix("javascript.validation.message.remove.unneeded.comma.fix", child.getNode())
          );
        }
      }
    };
  }

  @Nullable
  public static PsiElement findErrorNode(@NotNull JSArrayLiteralExpression node) {
    // Assumes the last child is the closing bracket and scans backward from the element before it.
    // An empty `[]` yields `[`, which is not a comma, so the result is null.
    PsiElement lastChild = node.getLastChild();
    PsiElement child = lastChild != null ? lastChild.getPrevSibling() : null;
    while (child instanceof PsiWhiteSpace || child instanceof PsiComment) {
      child = child.getPrevSibling();
    }
    if (child != null) {
      ASTNode childNode = child.getNode();
      // Returns the comma only when it is the last meaningful token before the bracket. Otherwise
      // the result is null, which means nothing to report.
      if (childNode != null && childNode.getElementType() == JSTokenTypes.COMMA) return child;
    }
    return null;
  }

  @NotNull
  @Override
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.WARNING;
  }
}
