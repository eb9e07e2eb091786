/*
 * Connects T-SQL to the platform's parser-definition hooks: TSQL_SQL_FILE is the root type with a
 * TsqlElementFactory, TsqlLexer supplies tokens, and every createParser call returns a new
 * TsqlParser.
 */
package com.intellij.sql.dialects.tsql;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.sql.psi.impl.parser.SqlParserDefinitionBase;

import org.jetbrains.annotations.NotNull;

public class TsqlParserDefinition extends SqlParserDefinitionBase {
  public TsqlParserDefinition() {
    super(TsqlElementTypes.TSQL_SQL_FILE, new TsqlElementFactory());
  }

  @Override
  @NotNull
  public Lexer createLexer(Project project) {
    return new TsqlLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new TsqlParser();
  }
}
