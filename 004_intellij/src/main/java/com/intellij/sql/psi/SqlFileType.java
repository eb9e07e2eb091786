package com.intellij.sql.psi;

import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * SQL files (.sql, .ddl). The dialect a file is read in is chosen per file (SqlDialectMappings).
 */
public class SqlFileType extends LanguageFileType {
  public static final SqlFileType INSTANCE = new SqlFileType();

  private SqlFileType() {
    super(SqlLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "SQL";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "SQL";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "sql";
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return null;
  }
}
