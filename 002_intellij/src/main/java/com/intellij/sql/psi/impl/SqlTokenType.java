package com.intellij.sql.psi.impl;

import com.intellij.sql.psi.SqlLanguage;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A token of the SQL language: punctuation, operators, literals and comments. The debug name is
 * the text that SqlTokenRegistry knows the token by.
 */
public class SqlTokenType extends SqlLeafTokenType {
  public SqlTokenType(@NonNls @NotNull String debugName) {
    super(debugName, SqlLanguage.INSTANCE);
  }
}
