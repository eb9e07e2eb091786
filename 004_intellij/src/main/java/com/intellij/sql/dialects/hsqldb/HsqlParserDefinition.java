package com.intellij.sql.dialects.hsqldb;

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
 * Joins the HSQLDB file root type, lexer and parser. The lexer is the SQL lexer with the keywords of
 * the HSQLDB grammar.
 */
public class HsqlParserDefinition extends SqlParserDefinitionBase {
  public static final IFileElementType HSQL_SQL_FILE = new SqlFileElementType("HSQL_SQL_FILE", HsqlDialect.INSTANCE);

  public HsqlParserDefinition() {
    super(HSQL_SQL_FILE, new SqlElementFactory());
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new SqlLexer(HsqlTypes.class, new _SqlLexer());
  }

  @Override
  public PsiParser createParser(Project project) {
    return new HsqlParser();
  }
}
