package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;

/**
 * How a database stores names: in which case it keeps a plain (unquoted) name and a quoted one.
 */
public interface IdentifierCase {
  @NotNull
  CaseMode getPlainIdentifierCase();

  @NotNull
  CaseMode getQuotedIdentifierCase();
}
