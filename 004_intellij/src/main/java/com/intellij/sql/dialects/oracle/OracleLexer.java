/*
 * Lexes Oracle SQL by running the generated flex lexer through the shared SQL lexer, after the
 * Oracle token, keyword and function tables are registered once when the class loads. Each
 * look-ahead step tries range operators, then Q-quoted strings, then simple custom parameters, and
 * stops at the first that matches before falling back to the shared behaviour. A Q-quoted string
 * is found on a plain string token whose quote follows a Q or q, and its closing text comes from
 * the character after the quote.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lexer.FlexLexer;
import com.intellij.lexer.Lexer;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.lexer.SqlLexer;
import com.intellij.sql.psi.impl.lexer._OracleLexer;
import com.intellij.sql.util.SqlTokenRegistry;

import org.jetbrains.annotations.Nullable;

public class OracleLexer extends SqlLexer {
  static {
    // The PL/SQL reserved keyword class enters the type map before the Oracle tables are built,
    // and this runs once per class load.
    SqlTokenRegistry.initTypeMap(OraclePlReservedKeywords.class, null);
    initTokensAndFunctions(
      OracleTokens.class,
      OracleReservedKeywords.class,
      OracleOptionalKeywords.class,
      OracleDialect.INSTANCE
    );
  }

  public OracleLexer() { super(OracleTokens.class, new _OracleLexer()); }

  protected OracleLexer(Class tokenClass, FlexLexer flexLexer) { super(tokenClass, flexLexer); }

  @Override
  protected void lookAhead(Lexer baseLexer) {
    if (lookAheadRangeOperator(baseLexer)) {
      return;
    }
    if (lookAheadCustomQuotation(baseLexer)) return;
    if (lookCustomParameterSimple(baseLexer)) return;
    super.lookAhead(baseLexer);
  }

  private boolean lookAheadCustomQuotation(Lexer baseLexer) {
    String ident = getCustomEndingQuote(baseLexer);
    if (ident == null) return false;
    int identLen = ident.length();
    // The ident length covers the quote plus the opening delimiter, so for "q'[abc]'" at offset
    // 10, stringStart is 10 + 2 + 1 = 13, where "abc" begins.
    int stringStart = baseLexer.getTokenStart() + identLen + baseLexer.getTokenText().indexOf("'");
    return processCustomQuotation(
      baseLexer, ident, stringStart, false,
      SqlTokens.SQL_CUSTOM_LQUOTE, SqlTokens.SQL_CUSTOM_RQUOTE, SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN);
  }

  @Nullable
  private static String getCustomEndingQuote(Lexer baseLexer) {
    if (baseLexer.getTokenType() != SqlTokens.SQL_STRING_TOKEN) return null;
    String text = baseLexer.getTokenText();
    int index = text.indexOf('\'');
    // A quote in the last position leaves no delimiter. A missing quote gives index -1 and is then
    // rejected by the prefix check, because the prefix becomes 0.
    if (index + 1 >= text.length()) return null;
    char prefix = index > 0 ? text.charAt(index - 1) : 0;
    if (prefix != 'Q' && prefix != 'q') return null;
    // Bracket delimiters close with their partner, and any other character closes with itself, so
    // q'!x!' ends with "!'".
    char delimiter = text.charAt(index + 1);
    if (delimiter == '(') return ")'";
    if (delimiter == '<') return ">'";
    if (delimiter == '{') return "}'";
    if (delimiter == '[') return "]'";
    return delimiter + "'";
  }
}
