/*
 * Gives the platform what it needs to build SQL trees: a lexer, a parser bound to the dialect that
 * is the root type's language, the token sets the builder treats as whitespace, comments and
 * strings, and an element factory that turns nodes and stubs into PSI elements. The no-argument
 * constructor selects generic SQL, and subclasses pass their own root type and factory.
 */
package com.intellij.sql.psi.impl.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.generic.GenericDialect;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.lexer.SqlLexer;

import org.jetbrains.annotations.NotNull;

/**
 * The parser definition of generic SQL, and the base of those of the dialects: each dialect gives
 * its file root type, element factory, lexer and parser.
 */
public class SqlParserDefinition implements ParserDefinition {
  /**
   * The builder skips these tokens, so grammar rules never see whitespace.
   */
  private static final TokenSet WHITE_SPACES = TokenSet.create(SqlTokens.SQL_WHITE_SPACE);
  /**
   * Line and block comments are both hidden from the grammar rules in the same way as whitespace.
   */
  private static final TokenSet COMMENTS = TokenSet.create(SqlTokens.SQL_LINE_COMMENT, SqlTokens.SQL_BLOCK_COMMENT);

  private final IFileElementType myFileElementType;
  private final SqlElementFactory myElementFactory;

  public SqlParserDefinition() {
    this(GenericDialect.GENERIC_SQL_FILE, new SqlElementFactory());
  }

  /**
   * Root type and factory are fixed for the definition's lifetime, and every created parser and
   * element depends on them.
   */
  protected SqlParserDefinition(@NotNull IFileElementType fileElementType, @NotNull SqlElementFactory elementFactory) {
    myFileElementType = fileElementType;
    myElementFactory = elementFactory;
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    // Each call returns a fresh lexer, and the project is not used.
    return new SqlLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    // The cast requires the root type's language to be an SqlLanguageDialect, otherwise it throws
    // ClassCastException; the parser then reads text as that dialect.
    return new SqlParser((SqlLanguageDialect)myFileElementType.getLanguage());
  }

  @Override
  public IFileElementType getFileNodeType() {
    return myFileElementType;
  }

  @NotNull
  @Override
  public TokenSet getWhitespaceTokens() {
    return WHITE_SPACES;
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return COMMENTS;
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    return SqlTokens.STRING_TOKENS;
  }

  @NotNull
  public SqlElementFactory getElementFactory() {
    return myElementFactory;
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    // Every composite node of the tree goes through the factory.
    return myElementFactory.createCompositeElement(node);
  }

  /** The element of a node that the stub of a file's index stands for. */
  @NotNull
  public PsiElement createElement(@NotNull StubElement stub) {
    // This overload has no @Override, so it is not part of ParserDefinition; it serves the same
    // factory for elements built from stubs.
    return myElementFactory.createStubElement(stub);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    // Every dialect gets the same file class unless a subclass overrides this.
    return new SqlFileImpl(viewProvider);
  }
}
