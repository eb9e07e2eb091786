package com.intellij.sql.psi;

import com.intellij.openapi.roots.impl.FilePropertyPusher;
import com.intellij.openapi.util.Key;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;

import org.jetbrains.annotations.NotNull;

/**
 * Pushes the dialect mapped to SQL files and folders into their user data, where the dialect of a
 * file is found without a project.
 */
public class SqlDialectPusher implements FilePropertyPusher<SqlLanguageDialect> {
  @NotNull
  @Override
  public Key<SqlLanguageDialect> getFileDataKey() {
    return SqlDialectMappings.SQL_DIALECT_KEY;
  }
}
