package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.sql.psi.impl.lexer.SqlLexer;
import com.intellij.sql.psi.impl.lexer._SqlLexer;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import com.intellij.sql.psi.impl.parser.SqlParserDefinitionBase;

import org.jetbrains.annotations.NotNull;

/**
 * Joins the DB2 file root type, lexer and parser. The lexer is the SQL lexer with the keywords of
 * the DB2 grammar, the reserved words of DB2 and its optional keywords.
 */
public class Db2ParserDefinition extends SqlParserDefinitionBase {
  public Db2ParserDefinition() {
    super(Db2ElementTypes.DB2_SQL_FILE, new SqlElementFactory());
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new SqlLexer(Db2Tokens.class, new _SqlLexer());
  }

  @Override
  public PsiParser createParser(Project project) {
    return new Db2Parser();
  }
}
