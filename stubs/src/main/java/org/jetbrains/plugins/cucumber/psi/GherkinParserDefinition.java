// Stand-in for the Cucumber plug-in's GherkinParserDefinition.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.cucumber.psi.impl.GherkinPsi;

public class GherkinParserDefinition implements ParserDefinition {
  @Override
  public @NotNull Lexer createLexer(Project project) {
    // Unlike the plug-in, which picks its keyword provider for the given project, this stub
    // ignores the project and always lexes with the English keywords.
    return new GherkinLexer(new PlainGherkinKeywordProvider());
  }

  @Override
  public PsiParser createParser(Project project) {
    return new GherkinParser();
  }

  @Override
  public IFileElementType getFileNodeType() {
    return GherkinElementTypes.GHERKIN_FILE;
  }

  @Override
  public @NotNull TokenSet getCommentTokens() {
    return GherkinTokenTypes.COMMENTS;
  }

  @Override
  public @NotNull TokenSet getStringLiteralElements() {
    return TokenSet.create(GherkinTokenTypes.PYSTRING);
  }

  @Override
  public @NotNull PsiElement createElement(ASTNode node) {
    return GherkinPsi.createElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new GherkinPsi.FileImpl(viewProvider);
  }
}
