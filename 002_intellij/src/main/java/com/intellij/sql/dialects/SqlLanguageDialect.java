package com.intellij.sql.dialects;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlTokens;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A dialect of SQL: a language based on SqlLanguage, known by its id ("MySQL", "SQLite", ...),
 * with its keywords, functions and operators.
 */
public abstract class SqlLanguageDialect extends Language {
  protected SqlLanguageDialect(@NonNls @NotNull String id) {
    super(SqlLanguage.INSTANCE, id);
  }

  /** True when the keyword cannot stand for a name without quotes in this dialect. */
  public abstract boolean isReservedKeyword(IElementType type);

  /** The built-in functions of the dialect by their names in upper case. */
  @NotNull
  public abstract Map<String, SqlFunctionDefinition> getSupportedFunctions();

  public abstract boolean isOperatorSupported(IElementType type);

  /** The keywords of the dialect in upper case. */
  @NotNull
  public abstract Set<String> getKeywords();

  @NotNull
  public abstract Set<String> getSystemVariables();

  /** The tokens that end a statement. */
  @NotNull
  public TokenSet getStatementSeparators() {
    return SqlTokens.STATEMENT_SEPARATORS;
  }
}
