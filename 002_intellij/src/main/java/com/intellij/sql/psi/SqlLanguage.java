package com.intellij.sql.psi;

import com.intellij.lang.Language;

/**
 * The SQL language. Every SQL dialect is a language whose base language is this one.
 */
public class SqlLanguage extends Language {
  public static final SqlLanguage INSTANCE = new SqlLanguage();

  private SqlLanguage() {
    super("SQL");
  }

  public static SqlLanguage getInstance() {
    return INSTANCE;
  }
}
