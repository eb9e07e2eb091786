package com.intellij.sql.dialects.sql92;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.psi.impl.lexer.SqlLexer;
import com.intellij.sql.psi.impl.lexer._SqlLexer;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import com.intellij.sql.psi.impl.parser.SqlParserDefinitionBase;
import com.intellij.sql.psi.stubs.SqlFileElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Joins the SQL-92 file root type, lexer and parser. The lexer is the SQL lexer with the keywords of
 * the SQL-92 grammar.
 */
public class Sql92ParserDefinition extends SqlParserDefinitionBase {
  public static final IFileElementType SQL92_SQL_FILE = new SqlFileElementType("SQL92_SQL_FILE", Sql92Dialect.INSTANCE);

  public Sql92ParserDefinition() {
    super(SQL92_SQL_FILE, new SqlElementFactory());
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new SqlLexer(Sql92Types.class, new _SqlLexer());
  }

  @Override
  public PsiParser createParser(Project project) {
    return new Sql92Parser();
  }
}
