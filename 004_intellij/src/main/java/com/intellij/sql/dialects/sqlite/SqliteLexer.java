package com.intellij.sql.dialects.sqlite;

import com.intellij.sql.psi.impl.lexer.SqlLexer;
import com.intellij.sql.psi.impl.lexer._SqlLexer;

/**
 * The SQLite lexer: the SQL lexer with the keywords of the SQLite grammar.
 */
public class SqliteLexer extends SqlLexer {
  public SqliteLexer() {
    super(SqliteTypes.class, new _SqlLexer());
  }
}
