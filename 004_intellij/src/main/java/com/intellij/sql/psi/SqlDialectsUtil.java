package com.intellij.sql.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtensionPoint;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.generic.GenericDialect;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the SQL dialects by their ids.
 */
public class SqlDialectsUtil {
  /** The dialect of SQL files that no other dialect is chosen for. */
  public static final SqlLanguageDialect GENERIC = GenericDialect.INSTANCE;

  private static final ExtensionPointName<LanguageExtensionPoint<ParserDefinition>> PARSER_DEFINITIONS =
    new ExtensionPointName<>("com.intellij.lang.parserDefinition");

  private SqlDialectsUtil() {
  }

  /** The language every SQL dialect is based on. */
  @NotNull
  public static Language getSqlLanguage() {
    return SqlLanguage.INSTANCE;
  }

  /** The dialects that SQL files can be read in: one for each parser definition registered for a dialect. */
  @NotNull
  public static List<SqlLanguageDialect> getTopLevelSqlDialects() {
    List<SqlLanguageDialect> result = new ArrayList<>();
    for (LanguageExtensionPoint<ParserDefinition> extension : PARSER_DEFINITIONS.getExtensionList()) {
      SqlLanguageDialect dialect = extension.language == null ? null : findById(extension.language);
      if (dialect != null && !result.contains(dialect)) result.add(dialect);
    }
    return result;
  }

  /**
   * The dialect of this id, or null when there is none. A dialect comes into being with the
   * parser definition registered for it, so the definitions registered for the id are made first.
   */
  @Nullable
  public static SqlLanguageDialect findById(@NonNls String id) {
    Language language = Language.findLanguageByID(id);
    if (language == null) {
      for (LanguageExtensionPoint<ParserDefinition> extension : PARSER_DEFINITIONS.getExtensionList()) {
        if (id.equals(extension.language)) {
          extension.getInstance().getFileNodeType();
        }
      }
      language = Language.findLanguageByID(id);
    }
    return language instanceof SqlLanguageDialect ? (SqlLanguageDialect)language : null;
  }
}
