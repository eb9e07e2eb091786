package com.intellij.sql.psi;

/**
 * An identifier: a plain name, or one in quotes. Its name is the name it spells, without the quotes.
 */
public interface SqlIdentifier extends SqlNameElement {
  boolean isQuotedIdentifier();

  /** Whether the name needs no quotes to be read as written. */
  boolean isSimpleIdentifier();
}
