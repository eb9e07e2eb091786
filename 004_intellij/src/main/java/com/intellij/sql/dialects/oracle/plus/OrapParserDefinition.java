package com.intellij.sql.dialects.oracle.plus;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.impl.parser.SqlParserDefinitionBase;

import org.jetbrains.annotations.NotNull;

/**
 * Joins the SQL*Plus file root type, element factory, lexer and parser. A "-" that continues a
 * command on the next line is white space to the parser.
 */
public class OrapParserDefinition extends SqlParserDefinitionBase {
  public OrapParserDefinition() {
    super(OrapElementTypes.SQL_PLUS_SQL_FILE, new OrapElementFactory());
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new OrapLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new OrapParser();
  }

  @NotNull
  @Override
  public TokenSet getWhitespaceTokens() {
    return OrapElementTypes.WHITE_SPACE_TOKENS;
  }
}
