/*
 * Ties SQLite files to their lexer and parser: the file root element type carries the dialect, and
 * each lexer or parser request gets a fresh SQLite instance.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import com.intellij.sql.psi.impl.parser.SqlParserDefinitionBase;
import com.intellij.sql.psi.stubs.SqlFileElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Joins the SQLite file root type, lexer and parser.
 */
public class SqliteParserDefinition extends SqlParserDefinitionBase {
  /**
   * Root node type of SQLite SQL files, tagged with the SQLite dialect; the constructor also
   * passes it to the base class as this definition's file type.
   */
  public static final IFileElementType SQLITE_SQL_FILE = new SqlFileElementType("SQLITE_SQL_FILE", SqliteDialect.INSTANCE);

  public SqliteParserDefinition() {
    super(SQLITE_SQL_FILE, new SqlElementFactory());
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new SqliteLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new SqliteParser();
  }
}
