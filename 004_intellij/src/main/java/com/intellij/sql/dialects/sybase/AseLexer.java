package com.intellij.sql.dialects.sybase;

import com.intellij.sql.psi.impl.lexer.SqlLexer;
import com.intellij.sql.psi.impl.lexer._TsqlLexer;

/**
 * The Sybase ASE lexer: the Transact-SQL base lexer with the keywords of the ASE grammar.
 */
public class AseLexer extends SqlLexer {
  public AseLexer() {
    super(AseTypes.class, new _TsqlLexer());
  }
}
