/*
 * Plugs the Derby grammar into the shared SqlParser by routing statement, query and data-type
 * parsing to the Derby parsing classes.
 */
package com.intellij.sql.dialects.derby;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.impl.parser.SqlParser;

/**
 * The Derby parser: statements, queries and types come from the Derby grammar.
 */
public class DerbyParser extends SqlParser {
  public DerbyParser() {
    super(DerbyDialect.INSTANCE);
  }

  /**
   * Hands the base parser the element-type groups defined by the Derby grammar.
   */
  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return DerbyGeneratedParser.EXTENDS_SETS_;
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder b, int level) {
    return DerbyGeneratedParser.statement(b, level);
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder b, int level) {
    return DerbyDmlParsing.query_expression(b, level);
  }

  @Override
  public boolean parseDataType(PsiBuilder b, int level) {
    return DerbyDdlParsing.type_element(b, level);
  }
}
