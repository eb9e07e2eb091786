package com.intellij.sql.psi.impl;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A keyword; its debug name is the keyword itself in upper case.
 */
public class SqlKeywordTokenType extends SqlTokenType {
  public SqlKeywordTokenType(@NonNls @NotNull String keyword) {
    super(keyword);
  }
}
