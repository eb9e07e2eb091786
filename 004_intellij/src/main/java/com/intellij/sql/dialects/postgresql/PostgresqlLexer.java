package com.intellij.sql.dialects.postgresql;

import com.intellij.lexer.Lexer;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.lexer.SqlLexer;
import com.intellij.sql.psi.impl.lexer._PostgresqlLexer;

/**
 * The PostgreSQL lexer: the PostgreSQL flex lexer with the keywords of the PostgreSQL grammar. A
 * dollar-quoted string ($$...$$ or $tag$...$tag$) is read whole: its opening tag, its text up to the
 * same tag, and the closing tag.
 */
public class PostgresqlLexer extends SqlLexer {
  public PostgresqlLexer() {
    super(PgTypes.class, new _PostgresqlLexer());
  }

  @Override
  protected void lookAhead(Lexer baseLexer) {
    if (baseLexer.getTokenType() == SqlTokens.SQL_CUSTOM_LQUOTE) {
      processCustomQuotation(baseLexer, baseLexer.getTokenText(), baseLexer.getTokenEnd(), false,
                             SqlTokens.SQL_CUSTOM_LQUOTE, SqlTokens.SQL_CUSTOM_RQUOTE, SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN);
      return;
    }
    if (lookAheadRangeOperator(baseLexer)) return;
    super.lookAhead(baseLexer);
  }
}
