/*
 * Supplies the lexer and parser for two PostgreSQL file kinds, plain SQL and PL. Both kinds use
 * the same lexer and element factory; they differ only in the root file element type and in the
 * flag given to the parser.
 */
package com.intellij.sql.dialects.postgresql;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.sql.psi.impl.parser.SqlParserDefinitionBase;

import org.jetbrains.annotations.NotNull;

public class PostgresqlParserDefinition extends SqlParserDefinitionBase {
  public PostgresqlParserDefinition() {
    super(PostgresqlElementTypes.PG_SQL_FILE, new PostgresqlElementFactory());
  }

  @Override
  @NotNull
  public Lexer createLexer(Project project) {
    return new PostgresqlLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    // False selects the plain SQL parsing mode; PlDefinition below passes true for the PL file
    // type.
    return new PostgresqlParser(false);
  }

  public static class PlDefinition extends SqlParserDefinitionBase {
    public PlDefinition() {
      super(PostgresqlElementTypes.PG_PL_SQL_FILE, new PostgresqlElementFactory());
    }

    @Override
    public PsiParser createParser(Project project) {
      return new PostgresqlParser(true);
    }

    @Override
    @NotNull
    public Lexer createLexer(Project project) {
      return new PostgresqlLexer();
    }
  }
}
