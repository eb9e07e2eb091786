/*
 * Connects the H2 grammar to the shared SqlParser. Built with H2Dialect.INSTANCE, it sends
 * statements to H2GeneratedParser.statement, query expressions to H2DmlParsing.query_expression
 * and data types to H2DdlParsing.type_element. It also supplies the grammar's extends sets and the
 * typed-literal word set it inherits.
 */
package com.intellij.sql.dialects.h2;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.impl.parser.SqlParser;

import java.util.Set;

/**
 * The H2 parser: statements, queries and types come from the H2 grammar.
 */
public class H2Parser extends SqlParser {
  public H2Parser() {
    super(H2Dialect.INSTANCE);
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return H2GeneratedParser.EXTENDS_SETS_;
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder b, int level) {
    return H2GeneratedParser.statement(b, level);
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder b, int level) {
    return H2DmlParsing.query_expression(b, level);
  }

  @Override
  public boolean parseDataType(PsiBuilder b, int level) {
    return H2DdlParsing.type_element(b, level);
  }

  @Override
  protected Set<String> getTypedLiteralWords() {
    // TYPED_LITERAL_WORDS is neither imported nor declared here, so it comes from a supertype.
    return TYPED_LITERAL_WORDS;
  }
}
