/*
 * Sets up Blade parsing for the platform. It supplies a lexer built for the project, BladeParser,
 * and token sets for whitespace and comments, with no string literals. PSI creation wraps
 * directive-parameter nodes in BladePsiDirectiveParameter and every other node in a generic
 * wrapper. The parser marks the parameter nodes with the DIRECTIVE_PARAMETERS type declared here,
 * which createElement then tests for.
 */
package com.jetbrains.php.blade;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.jetbrains.php.blade.lexer.BladeCustomizedLexer;
import com.jetbrains.php.blade.psi.BladeFileImpl;
import com.jetbrains.php.blade.psi.BladePsiDirectiveParameter;
import com.jetbrains.php.blade.psi.BladeTokenSets;
import com.jetbrains.php.blade.psi.BladeTokenType;

import org.jetbrains.annotations.NotNull;

public class BladeParserDefinition implements ParserDefinition {
  /**
   * The root node type that BladeParser passes to file.done, for the whole file.
   */
  public static final IFileElementType BLADE_FILE = new IFileElementType("BLADE_FILE", BladeLanguage.INSTANCE);
  /**
   * BladeParser wraps the tokens between a directive's outer parentheses in a node of this type.
   */
  public static final IElementType DIRECTIVE_PARAMETERS = new BladeTokenType("DIRECTIVE_PARAMETERS");

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    // the lexer uses the echo delimiters of the project's injection mapping
    return BladeCustomizedLexer.newInstance(project);
  }

  @Override
  public PsiParser createParser(Project project) {
    return new BladeParser();
  }

  @Override
  public IFileElementType getFileNodeType() {
    return BLADE_FILE;
  }

  @NotNull
  @Override
  public TokenSet getWhitespaceTokens() {
    return BladeTokenSets.WHITESPACES;
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return BladeTokenSets.COMMENTS;
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    // Empty: Blade declares no string-literal tokens.
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    // Type is checked by identity, so only nodes built with this exact DIRECTIVE_PARAMETERS
    // instance get the parameter element.
    return node.getElementType() == DIRECTIVE_PARAMETERS ? new BladePsiDirectiveParameter(node) : new ASTWrapperPsiElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    // The file element is built over the view provider, which fixes the language as BladeLanguage.
    return new BladeFileImpl(viewProvider);
  }
}
