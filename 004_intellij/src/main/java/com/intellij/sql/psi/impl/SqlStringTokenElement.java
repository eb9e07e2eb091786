/*
 * Leaf token for quoted SQL strings and identifiers that knows how to look past its quotes.
 * getTokenText returns the unescaped content with the outer quotes removed and doubled quotes
 * collapsed. getRangeInElement gives the offsets of that content inside the raw token, skipping an
 * N, B or X prefix found by getTypePrefix. Custom-quoted tokens are kept whole by both methods,
 * and a token too short for its quotes is logged along with its file context.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlTokens;

import org.jetbrains.annotations.NotNull;

public class SqlStringTokenElement extends SqlTokenElement {
  public SqlStringTokenElement(@NotNull IElementType type, CharSequence text) {
    super(type, text);
  }

  public String getTokenText() {
    // The text is unescaped through any injection host, so host-language escapes are removed
    // first; a null result becomes the empty string.
    String unescapedText = StringUtil.notNullize(InjectedLanguageUtil.getUnescapedLeafText(this, false));
    // With fewer than two characters there cannot be an opening and a closing quote.
    if (unescapedText.length() < 2|| getElementType() == SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN) return unescapedText;

    char quote = unescapedText.charAt(unescapedText.length() - 1);
    String quoteString = String.valueOf(quote);

    // The first opening quote is used, so a prefix is skipped: in N'abc' the index is 1 and the
    // content is abc.
    int idx = unescapedText.indexOf(quote == ']' ? '[' : quote);
    if (idx < 0) return unescapedText;

    String unquoted = unescapedText.substring(idx + 1, unescapedText.length() - 1);
    // Bracket-quoted names are kept as they are; other quotes collapse doubled pairs, so 'it''s'
    // becomes it's.
    return quote == ']' ? unquoted : StringUtil.replace(unquoted, quoteString + quoteString, quoteString);
  }

  public TextRange getRangeInElement() {
    int length = getTextLength();
    IElementType elementType = getElementType();
    TextRange result;
    if (elementType == SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN) {
      result = TextRange.from(0, length);
    }
    else {
      // Only SQL_STRING_TOKEN is checked for a type prefix; other token types are treated as
      // unprefixed.
      char prefix = elementType == SqlTokens.SQL_STRING_TOKEN ? getTypePrefix() : '\0';
      int prefixLength = prefix == '\0' ? 0 : 1;
      // A lone quote character after any prefix gives the whole token as the range.
      if (length - prefixLength == 1) {
        return TextRange.from(0, length);
      }

      if (prefix != '\0') {
        // For a prefixed token, N'ab' has length 5, giving a range from 2 of length 2, which is
        // ab. A two-character prefixed token gives a negative length, which is logged.
        assertCorrectLength(elementType, length - 3);
        result = TextRange.from(2, length - 3);
      }
      else {
        assertCorrectLength(elementType, length - 2);
        // Without a prefix, 'ab' has length 4, giving a range from 1 of length 2.
        result = TextRange.from(1, length - 2);
      }
    }
    return result;
  }

  /**
   * Only logs diagnostics and returns; it does not stop the caller building the range.
   */
  private void assertCorrectLength(IElementType elementType, int length) {
    if (length >= 0) return;
    PsiLanguageInjectionHost host = InjectedLanguageManager.getInstance(getProject()).getInjectionHost(this);
    PsiFile file = getContainingFile();
    TextRange range = getTextRange();
    String fileText = file.getText();
    int d = 50;
    // The file excerpt spans up to 50 characters on each side of the token, clamped to the file
    // bounds.
    TextRange fragmentRange = TextRange.create(Math.max(0, range.getStartOffset() - d), Math.min(fileText.length(), range.getEndOffset() + d));
    String fragment = fragmentRange.substring(fileText);
    SqlDialectImplUtil.LOG.error(String.format("length: %s; type: %s; range: %s; text: %s\n" +
                            "host.lang: %s; text: %s;\n" +
                            "file.lang: %s(%s); length: %s; class: %s; file.name: %s\n" +
                            "file.fragment%s: %s",
                            length, elementType, range, getText(),
                            host == null ? "<null>" : host.getLanguage().getID(),
                            host == null ? "<null>" : host.getText(),
                            file.getLanguage().getID(),
                            file instanceof SqlFile ? ((SqlFile)file).getSqlLanguage().getID() : "<null>",
                            fileText.length(),
                            file.getClass().getSimpleName(),
                            file.getName(),
                            fragmentRange, fragment) +
              (host == null ? "" : ("\nhost.lang: " + host.getLanguage().getID() + "; host.text: " + host.getText() + ";")));
  }

  /**
   * The check is case-insensitive and returns the uppercase letter, with '\0' meaning no prefix;
   * it looks only at the first character.
   */
  public char getTypePrefix() {
    String text = getText();
    if (!text.isEmpty()) {
      char start = Character.toUpperCase(text.charAt(0));
      if (start == 'N' || start == 'B' || start == 'X') return start;
    }
    return '\0';
  }
}
