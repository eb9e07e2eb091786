package com.intellij.sql.dialects.h2;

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
 * Joins the H2 file root type, lexer and parser. The lexer is the SQL lexer with the keywords of
 * the H2 grammar.
 */
public class H2ParserDefinition extends SqlParserDefinitionBase {
  public static final IFileElementType H2_SQL_FILE = new SqlFileElementType("H2_SQL_FILE", H2Dialect.INSTANCE);

  public H2ParserDefinition() {
    super(H2_SQL_FILE, new SqlElementFactory());
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new SqlLexer(H2Types.class, new _SqlLexer());
  }

  @Override
  public PsiParser createParser(Project project) {
    return new H2Parser();
  }
}
