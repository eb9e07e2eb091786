package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.impl.parser.SqlParser;

/**
 * The Sybase ASE parser: statements, queries and types come from the ASE grammar. Statements need no separator
 * between them, as in T-SQL.
 */
public class AseParser extends SqlParser {
  public AseParser() {
    super(AseDialect.INSTANCE);
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return AseGeneratedParser.EXTENDS_SETS_;
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder b, int level) {
    boolean result = AseGeneratedParser.statement(b, level);
    if (b.getTokenType() != SQL_SEMICOLON) getContext().statementSeparatorParsed();
    return result;
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder b, int level) {
    return AseDmlParsing.query_expression(b, level);
  }

  @Override
  public boolean parseDataType(PsiBuilder b, int level) {
    return AseDdlParsing.type_element(b, level);
  }
}
