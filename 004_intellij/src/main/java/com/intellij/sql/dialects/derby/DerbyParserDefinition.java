package com.intellij.sql.dialects.derby;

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
 * Joins the Derby file root type, lexer and parser. The lexer is the SQL lexer with the keywords of
 * the Derby grammar and the reserved words of Derby.
 */
public class DerbyParserDefinition extends SqlParserDefinitionBase {
  public static final IFileElementType DERBY_SQL_FILE = new SqlFileElementType("DERBY_SQL_FILE", DerbyDialect.INSTANCE);

  public DerbyParserDefinition() {
    super(DERBY_SQL_FILE, new SqlElementFactory());
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new SqlLexer(DerbyTokens.class, new _SqlLexer());
  }

  @Override
  public PsiParser createParser(Project project) {
    return new DerbyParser();
  }
}
