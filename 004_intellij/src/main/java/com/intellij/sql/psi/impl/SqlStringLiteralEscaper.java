/*
 * Turns the text inside a string literal's quotes into its value, and maps offsets in that value
 * back into the literal. The quote character is read just before the content range, so decoding
 * and offset mapping both collapse doubled quotes of that one kind only.
 */
package com.intellij.sql.psi.impl;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.LiteralTextEscaper;

import org.jetbrains.annotations.NotNull;

/**
 * Maps the text of a string literal to its value: a quote doubled inside the literal is one
 * quote of the value.
 */
public class SqlStringLiteralEscaper extends LiteralTextEscaper<SqlStringLiteralExpressionImpl> {
  public SqlStringLiteralEscaper(@NotNull SqlStringLiteralExpressionImpl host) {
    super(host);
  }

  @Override
  public boolean decode(@NotNull TextRange rangeInsideHost, @NotNull StringBuilder outChars) {
    String text = rangeInsideHost.substring(myHost.getText());
    char quote = quoteOf(rangeInsideHost);
    // Example: content it''s with quote ' gives it's. At i=2 the pair is found, one quote is
    // appended, and i steps past the second quote.
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      outChars.append(c);
      if (c == quote && i + 1 < text.length() && text.charAt(i + 1) == quote) i++;
    }
    return true;
  }

  @Override
  public int getOffsetInHost(int offsetInDecoded, @NotNull TextRange rangeInsideHost) {
    String text = rangeInsideHost.substring(myHost.getText());
    char quote = quoteOf(rangeInsideHost);
    int decoded = 0;
    int i = 0;
    // Walks the decoded characters and steps over two host characters for each doubled quote:
    // offset 3 in it's is host offset 4 after the content start. An offset past the end of the
    // decoded text gives -1.
    while (decoded < offsetInDecoded && i < text.length()) {
      if (text.charAt(i) == quote && i + 1 < text.length() && text.charAt(i + 1) == quote) i++;
      i++;
      decoded++;
    }
    return decoded == offsetInDecoded ? rangeInsideHost.getStartOffset() + i : -1;
  }

  @Override
  public boolean isOneLine() {
    return false;
  }

  @NotNull
  @Override
  public TextRange getRelevantTextRange() {
    // Only the content between the quotes, as the manipulator finds it, is relevant.
    return new SqlStringLiteralManipulator().getRangeInElement(myHost);
  }

  private char quoteOf(@NotNull TextRange rangeInsideHost) {
    int start = rangeInsideHost.getStartOffset();
    // A content range that starts at 0 has no opening quote to read, so a single quote is assumed.
    return start > 0 ? myHost.getText().charAt(start - 1) : '\'';
  }
}
