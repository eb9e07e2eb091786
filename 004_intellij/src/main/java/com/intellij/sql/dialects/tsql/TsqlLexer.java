package com.intellij.sql.dialects.tsql;

import com.intellij.sql.psi.impl.lexer.SqlLexer;
import com.intellij.sql.psi.impl.lexer._TsqlLexer;

/**
 * The T-SQL lexer: the Transact-SQL base lexer with the keywords of T-SQL, the words of its
 * functions' forms among them.
 */
public class TsqlLexer extends SqlLexer {
  static {
    initTokensAndFunctions(TsqlTokens.class, TsqlReservedKeywords.class, TsqlOptionalKeywords.class, TsqlDialect.INSTANCE);
  }

  public TsqlLexer() {
    super(TsqlTokens.class, new _TsqlLexer());
  }
}
