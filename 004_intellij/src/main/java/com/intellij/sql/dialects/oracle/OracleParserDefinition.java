/*
 * Builds the Oracle parse tree: the super constructor gets the Oracle file root type and the
 * element factory, and the two methods hand out the lexer and the parser.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.sql.psi.impl.parser.SqlParserDefinitionBase;

import org.jetbrains.annotations.NotNull;

/**
 * Joins the Oracle file root type, element factory, lexer and parser.
 */
public class OracleParserDefinition extends SqlParserDefinitionBase {
  public OracleParserDefinition() {
    super(OracleElementTypes.ORACLE_SQL_FILE, new OracleElementFactory());
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    // Each call makes a new lexer, so none is shared.
    return new OracleLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new OracleParser();
  }
}
