package com.intellij.sql.dialects;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.psi.DbElementInfo;
import com.intellij.database.psi.DbElementType;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlTokens;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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

  /** The database product the dialect is the SQL of. */
  @NotNull
  public abstract DatabaseDialect getDatabaseDialect();

  /**
   * Whether the object is imported at the place of the file: named by the nearest import of its
   * kind before the place (a USE statement, a data source's default schema). Dialects that read
   * such imports widen this base rule, which takes only the unnamed catalog and schema.
   */
  public boolean isImportedAtPlace(@NotNull SqlFile file, @NotNull DbElementInfo element, @Nullable PsiElement place) {
    // the unnamed catalog and schema, which hold the objects defined without one, are imported everywhere
    String name = element.getName();
    return name == null || name.isEmpty();
  }

  /**
   * Whether the dialect lets an element of the kind stand where elements of the expected kinds are
   * asked for, beyond the rules all dialects share; none by default.
   */
  public boolean isResolveTargetAccepted(@NotNull PsiElement target, @NotNull DbElementType type, @NotNull Set<DbElementType> expectedTypes) {
    return false;
  }
}
