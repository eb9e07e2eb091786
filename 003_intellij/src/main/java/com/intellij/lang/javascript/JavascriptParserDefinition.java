package com.intellij.lang.javascript;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.lang.javascript.parsing.JSParser;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.lang.javascript.settings.JSRootConfiguration;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How JavaScript files are lexed and parsed: in the dialect of the project's JavaScript language level (ECMAScript 5
 * when the project sets none).
 */
public class JavascriptParserDefinition implements ParserDefinition {
  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new JSFlexAdapter(getLanguageLevel(project).getDialect().getOptionHolder());
  }

  @Override
  public PsiParser createParser(Project project) {
    return new JSParser(getLanguageLevel(project).getDialect());
  }

  /** The project's JavaScript language level; the default one without a project or its configuration. */
  @NotNull
  protected static JSLanguageLevel getLanguageLevel(@Nullable Project project) {
    JSRootConfiguration configuration = project == null ? null : JSRootConfiguration.getInstance(project);
    return configuration != null ? configuration.getLanguageLevel() : JSLanguageLevel.DEFAULT;
  }

  @Override
  public IFileElementType getFileNodeType() {
    return JSStubElementTypes.FILE;
  }

  @NotNull
  @Override
  public TokenSet getWhitespaceTokens() {
    return TokenSet.create(JSTokenTypes.WHITE_SPACE);
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return JSTokenTypes.COMMENTS;
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    return JSTokenTypes.STRING_LITERALS;
  }

  /** The element its type makes for the node, or a plain one for the types that make none (such as XML's). */
  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    IElementType type = node.getElementType();
    if (type instanceof JSCompositeElementType) return ((JSCompositeElementType)type).construct(node);
    if (type instanceof JSStubElementType) return ((JSStubElementType<?, ?>)type).construct(node);
    return new JSElementImpl(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new JSFileImpl(viewProvider);
  }
}
