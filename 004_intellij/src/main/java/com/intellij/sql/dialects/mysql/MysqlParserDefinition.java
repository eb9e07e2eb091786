/*
 * Connects the MySQL dialect to the platform's parsing machinery. Files get the MYSQL_SQL_FILE
 * root type, and a SqlElementFactory handed to the base class builds their elements. Each
 * createLexer or createParser call returns a new MysqlLexer or MysqlParser.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import com.intellij.sql.psi.impl.parser.SqlParserDefinitionBase;

import org.jetbrains.annotations.NotNull;

/**
 * Joins the MySQL file root type, lexer and parser.
 */
public class MysqlParserDefinition extends SqlParserDefinitionBase {
  public MysqlParserDefinition() {
    super(MysqlElementTypes.MYSQL_SQL_FILE, new SqlElementFactory());
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new MysqlLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new MysqlParser();
  }
}
