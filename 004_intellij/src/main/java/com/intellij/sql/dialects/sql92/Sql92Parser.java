/*
 * Hooks the SQL-92 grammar into the shared SqlParser: the constructor binds it to the SQL-92
 * dialect, and each override forwards one entry point (statement, query expression, data type) or
 * the extends token sets to the SQL-92 rule classes, passing the nesting level through unchanged.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.impl.parser.SqlParser;

/**
 * The SQL-92 parser: statements, queries and types come from the SQL-92 grammar.
 */
public class Sql92Parser extends SqlParser {
  public Sql92Parser() {
    super(Sql92Dialect.INSTANCE);
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return Sql92GeneratedParser.EXTENDS_SETS_;
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder b, int level) {
    return Sql92GeneratedParser.statement(b, level);
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder b, int level) {
    return Sql92DmlParsing.query_expression(b, level);
  }

  @Override
  public boolean parseDataType(PsiBuilder b, int level) {
    return Sql92DdlParsing.type_element(b, level);
  }
}
