package com.intellij.lang.javascript;

import com.intellij.psi.tree.TokenSet;

/**
 * Token sets that the languages built on JavaScript share with it.
 */
public class JSExtendedLanguagesTokenSetProvider {
  /** The assignment operators: {@code =} and the compound ones. */
  public static final TokenSet ASSIGNMENT_OPERATIONS = JSTokenTypes.ASSIGNMENT_OPERATIONS;

  private JSExtendedLanguagesTokenSetProvider() {
  }
}
