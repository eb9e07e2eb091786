// Stand-in for the host platform's PsiBuilderFactory: makes builders over a text or over a node's text.
package com.intellij.lang;

import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiBuilderFactory {
  private static final PsiBuilderFactory INSTANCE = new PsiBuilderFactory();

  /**
   * A single static instance of this concrete class serves every caller here, whereas in the host
   * the factory is an abstract class whose instance is an application service.
   */
  public static @NotNull PsiBuilderFactory getInstance() {
    return INSTANCE;
  }

  public @NotNull PsiBuilder createBuilder(@NotNull ParserDefinition parserDefinition, @NotNull Lexer lexer, @NotNull CharSequence text) {
    return new PsiBuilderImpl(null, parserDefinition, lexer, text);
  }

  /** A builder over the node's text, lexed by the lexer of the language of the node's type. */
  public @NotNull PsiBuilder createBuilder(@Nullable Project project, @NotNull ASTNode chameleon) {
    Language language = chameleon.getElementType().getLanguage();
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (definition == null) throw new IllegalStateException("No parser definition for " + language);
    return createBuilder(project, chameleon, definition.createLexer(project), language, chameleon.getChars());
  }

  /** A builder over the light node's text, lexed by the lexer of the language of the node's type. */
  public @NotNull PsiBuilder createBuilder(@Nullable Project project, @NotNull LighterLazyParseableNode chameleon) {
    Language language = chameleon.getTokenType().getLanguage();
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (definition == null) throw new IllegalStateException("No parser definition for " + language);
    PsiBuilderImpl builder = new PsiBuilderImpl(project, definition, definition.createLexer(project), chameleon.getText());
    if (chameleon.getContainingFile() != null) builder.putUserData(PsiBuilderImpl.CONTAINING_FILE_KEY, chameleon.getContainingFile());
    return builder;
  }

  public @NotNull PsiBuilder createBuilder(@Nullable Project project, @NotNull ASTNode chameleon, @NotNull Lexer lexer,
                                           @NotNull Language language, @NotNull CharSequence text) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (definition == null) throw new IllegalStateException("No parser definition for " + language);
    PsiBuilderImpl builder = new PsiBuilderImpl(project, definition, lexer, text);
    PsiElement psi = chameleon.getTreeParent() == null ? chameleon.getPsi() : chameleon.getTreeParent().getPsi();
    PsiFile file = psi == null ? null : psi.getContainingFile();
    if (file != null) builder.putUserData(PsiBuilderImpl.CONTAINING_FILE_KEY, file);
    return builder;
  }
}
