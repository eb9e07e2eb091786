/*
 * Connects the generic SqlParser to the HSQLDB grammar. It binds HsqlDialect.INSTANCE and sends
 * statement, query-expression and data-type parsing to the HSQLDB rule classes. It also supplies
 * their extends token sets and the set of typed-literal words.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.impl.parser.SqlParser;

import java.util.Set;

/**
 * The HSQLDB parser: statements, queries and types come from the HSQLDB grammar.
 */
public class HsqlParser extends SqlParser {
  public HsqlParser() {
    super(HsqlDialect.INSTANCE);
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return HsqlGeneratedParser.EXTENDS_SETS_;
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder b, int level) {
    // Top-level statements enter the HSQLDB grammar here; the routine statement lists in
    // HsqlPlParsing call the same method for each body item.
    return HsqlGeneratedParser.statement(b, level);
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder b, int level) {
    return HsqlDmlParsing.query_expression(b, level);
  }

  @Override
  public boolean parseDataType(PsiBuilder b, int level) {
    return HsqlDdlParsing.type_element(b, level);
  }

  @Override
  protected Set<String> getTypedLiteralWords() {
    return TYPED_LITERAL_WORDS;
  }
}
