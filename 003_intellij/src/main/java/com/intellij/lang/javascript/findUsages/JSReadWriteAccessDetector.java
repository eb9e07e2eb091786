/*
 * Classifies a reference as read, write or both by looking only at its nearest parent that is not
 * parentheses. A definition target writes, and a compound assignment or ++/-- also reads. One
 * shared instance serves all callers.
 */
package com.intellij.lang.javascript.findUsages;

import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSPostfixExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * Whether a JavaScript expression reads what it refers to, writes it ({@code a = 1}), or both ({@code a += 1},
 * {@code a++}).
 */
public class JSReadWriteAccessDetector extends ReadWriteAccessDetector {
  public static final JSReadWriteAccessDetector ourInstance = new JSReadWriteAccessDetector();

  @NotNull
  @Override
  public Access getExpressionAccess(@NotNull PsiElement expression) {
    PsiElement parent = JSPsiImplUtils.getNonParenthesizeParent(expression);
    if (parent instanceof JSDefinitionExpression) {
      PsiElement assignment = parent.getParent();
      // Any operator other than plain =, such as +=, reads the old value before writing, so a += 1
      // is ReadWrite. A definition whose parent is not an assignment is a plain Write.
      if (assignment instanceof JSAssignmentExpression && ((JSAssignmentExpression)assignment).getOperationSign() != JSTokenTypes.EQ) {
        return Access.ReadWrite;
      }
      return Access.Write;
    }
    // Prefix and postfix ++ and -- both read, then write. Other unary operators such as ! fall
    // through to Read.
    if (parent instanceof JSPrefixExpression && isIncrement(((JSPrefixExpression)parent).getOperationSign()) ||
        parent instanceof JSPostfixExpression && isIncrement(((JSPostfixExpression)parent).getOperationSign())) {
      return Access.ReadWrite;
    }
    return Access.Read;
  }

  /**
   * The sign is taken as Object, so tokens from both expression kinds compare by identity.
   */
  private static boolean isIncrement(Object sign) {
    return sign == JSTokenTypes.PLUSPLUS || sign == JSTokenTypes.MINUSMINUS;
  }
}
