/*
 * Finds a string literal's content through its string token and rewrites that content, escaping
 * the quote that opens it. The range is the token's own content range shifted by the token's
 * offset in the literal, and the escaper uses the same range.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Changes the content of a string literal: the text between its quotes.
 */
public class SqlStringLiteralManipulator implements ElementManipulator<SqlStringLiteralExpressionImpl> {
  /** The string token of the literal. */
  @Nullable
  public static SqlStringTokenElement getStringToken(@NotNull SqlStringLiteralExpressionImpl literal) {
    // Only direct children of the literal's node are scanned, and the first string token wins.
    for (ASTNode child = literal.getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child instanceof SqlStringTokenElement) return (SqlStringTokenElement)child;
    }
    return null;
  }

  @NotNull
  @Override
  public TextRange getRangeInElement(@NotNull SqlStringLiteralExpressionImpl element) {
    SqlStringTokenElement token = getStringToken(element);
    // A literal without a string token is treated as all content.
    if (token == null) return TextRange.from(0, element.getTextLength());
    // Example: a token at offset 1 whose content range is 1..4 gives 2..5 in the literal.
    return token.getRangeInElement().shiftRight(token.getStartOffsetInParent());
  }

  @Nullable
  @Override
  public SqlStringLiteralExpressionImpl handleContentChange(@NotNull SqlStringLiteralExpressionImpl element, @NotNull TextRange range, String newContent)
    throws IncorrectOperationException {
    String text = element.getText();
    String quote = range.getStartOffset() > 0 ? String.valueOf(text.charAt(range.getStartOffset() - 1)) : "'";
    // The quote is the character before the range, or ' when the range starts at 0. Content inside
    // a ] quote is left as it is; otherwise each quote is doubled, so with ' the value it's is
    // written as it''s.
    String escaped = "]".equals(quote) ? newContent : newContent.replace(quote, quote + quote);
    return element.updateText(range.replace(text, escaped));
  }
}
