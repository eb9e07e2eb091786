package com.intellij.sql.psi;

/**
 * An identifier: a plain name, or one in quotes.
 */
public interface SqlIdentifier extends SqlElement {
  String getName();

  void setName(String name);

  boolean isQuotedIdentifier();

  /** Whether the name needs no quotes to be read as written. */
  boolean isSimpleIdentifier();
}
