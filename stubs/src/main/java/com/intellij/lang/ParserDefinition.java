// Stand-in for the host platform's ParserDefinition: what the host needs to lex and parse a language's files and to
// make their elements.
package com.intellij.lang;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

public interface ParserDefinition {
  @NotNull Lexer createLexer(Project project);

  PsiParser createParser(Project project);

  IFileElementType getFileNodeType();

  /** The tokens the builder skips as whitespace. */
  default @NotNull TokenSet getWhitespaceTokens() {
    return TokenSet.create(TokenType.WHITE_SPACE);
  }

  /** The tokens the builder skips as comments. */
  @NotNull TokenSet getCommentTokens();

  @NotNull TokenSet getStringLiteralElements();

  /** The element of a composite node that is not an element itself. */
  @NotNull PsiElement createElement(ASTNode node);

  PsiFile createFile(FileViewProvider viewProvider);
}
