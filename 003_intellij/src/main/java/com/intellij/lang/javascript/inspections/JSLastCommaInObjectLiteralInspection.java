/*
 * Reports a trailing comma before the closing brace of an object literal, outside TypeScript, and
 * offers a fix that removes that comma node. Detection lives in the public static `findErrorNode`,
 * and the default severity is warning.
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
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

import org.jetbrains.annotations.NotNull;

public class JSLastCommaInObjectLiteralInspection extends JSInspection {
  @NotNull
  @Override
  public String getDisplayName() {
    return JSBundle.message("js.last.comma.in.object.literal.inspection.name");
  }

  @NotNull
  @Override
  protected JSElementVisitor createVisitor(ProblemsHolder holder, LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSObjectLiteralExpression(final JSObjectLiteralExpression node) {
        // TypeScript object literals are never reported here.
        if (DialectDetector.isTypeScript(node)) return;
        final PsiElement child = findErrorNode(node);
        if (child != null) {
          holder.registerProblem(child, JSBundle.message("javascript.validation.message.unneeded.comma"),
                                 JSFixFactory.getInstance()
                                   .removeASTNodeFix("javascript.validation.message.remove.unneeded.comma.fix", child.getNode())
          );
        }
      }
    };
  }

  public static PsiElement findErrorNode(JSObjectLiteralExpression node) {
    PsiElement lastChild = node.getLastChild();
    PsiElement child = lastChild != null ? lastChild.getPrevSibling() : null;
    while (child instanceof PsiWhiteSpace || child instanceof PsiComment) {
      child = child.getPrevSibling();
    }
    if (child != null) {
      ASTNode childNode = child.getNode();
      // Only a comma token counts. A property or the opening brace as the last meaningful element
      // means no problem.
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
