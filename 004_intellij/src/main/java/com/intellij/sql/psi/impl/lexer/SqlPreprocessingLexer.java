/*
 * Builds the lexer for SQL text. When the database settings enable parameter patterns, it wraps
 * that lexer in a preprocessing lexer that turns pattern matches into external-parameter tokens.
 * Injected fragments and whole files are checked against separate settings flags. The pattern is
 * chosen per language, walking up the chain of base languages.
 */
package com.intellij.sql.psi.impl.lexer;

import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbImplUtil;
import com.intellij.lang.Language;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.util.PairFunction;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlPreprocessingLexer extends PreprocessingLexer {
  public SqlPreprocessingLexer(Lexer lexer, Pattern pattern) {
    super(lexer, pattern, SqlTokens.SQL_EXTERNAL_PARAM);
  }

  @Override
  protected boolean skipToken(IElementType tokenType) {
    // Returning true makes a parameter match that starts inside a comment or string literal be
    // ignored, so that text stays part of its token.
    return SqlTokens.COMMENT_TOKENS.contains(tokenType) || SqlTokens.STRING_TOKENS.contains(tokenType);
  }

  public static @NotNull Lexer withPreprocessingIfNeeded(@Nullable Project project,
                                                         @NotNull ParserDefinition parserDefinition,
                                                         @Nullable PsiLanguageInjectionHost host) {
    // The default factory wraps with SqlPreprocessingLexer; the four-argument overload lets
    // callers supply another PreprocessingLexer subclass.
    return withPreprocessingIfNeeded(project, parserDefinition, host,
                                     new PairFunction<Lexer, Pattern, PreprocessingLexer>() {
                                       @Override
                                       public PreprocessingLexer fun(Lexer t, Pattern v) {
                                         return new SqlPreprocessingLexer(t, v);
                                       }
                                     });
  }

  public static @NotNull Lexer withPreprocessingIfNeeded(@Nullable Project project,
                                                         @NotNull ParserDefinition parserDefinition,
                                                         @Nullable PsiLanguageInjectionHost host,
                                                         @NotNull PairFunction<Lexer, Pattern, ? extends PreprocessingLexer> factory) {
    DatabaseSettings settings = DatabaseSettings.getSettings();
    Lexer lexer = parserDefinition.createLexer(project);
    // Without settings or parameter-pattern support, the lexer from the parser definition is
    // returned unwrapped.
    if (settings != null && DbImplUtil.areParameterPatternsSupported()) {
      if (host != null) {
        DatabaseSettings.TextMode textMode = settings.getTextMode();
        Pattern pattern = textMode.useParameterPatternsInLiterals ? getPattern(textMode, host.getLanguage()) : null;
        // Injected text whose containing file is itself an SqlFile is not wrapped, even when a
        // pattern exists.
        lexer = pattern == null || host.getContainingFile() instanceof SqlFile ? lexer : factory.fun(lexer, pattern);
      }
      else {
        DatabaseSettings.TextMode textMode = settings.getTextMode();
        Pattern pattern = textMode.useParameterPatternsInSql ? getPattern(textMode, parserDefinition.getFileNodeType().getLanguage()) : null;
        lexer = pattern == null ? lexer : factory.fun(lexer, pattern);
      }
    }
    return lexer;
  }

  public static @Nullable Pattern getPattern(@NotNull DatabaseSettings.TextMode textMode, @Nullable Language language) {
    // Example: a language with no pattern of its own but whose base language has one gets the base
    // language's pattern. If no language in the chain has one, the entry under the empty ID is the
    // fallback, and that may also be null.
    for (Language l = language; l != null; l = l.getBaseLanguage()) {
      Pattern pattern = textMode.parameterPatternsCompiled.get(l.getID());
      if (pattern != null) {
        return pattern;
      }
    }
    return textMode.parameterPatternsCompiled.get("");
  }
}
