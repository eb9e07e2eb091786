package com.intellij.sql.formatter.settings;

import com.intellij.database.util.CaseMode;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

import org.jetbrains.annotations.NotNull;

/**
 * The SQL options of a code style: the case keywords, type names and identifiers are written in, and whether
 * identifiers get quotes. A case option is 0 (to upper case), 1 (to lower case) or 2 (as written); QUOTE_IDENTIFIER
 * is 0 (quote), 1 (unquote where the dialect allows) or 2 (as written).
 */
public class SqlCodeStyleSettings extends CustomCodeStyleSettings {
  /** TYPE_CASE value: type names follow KEYWORD_CASE. */
  public static final int AS_KEYWORDS = 3;

  public int KEYWORD_CASE = 0;
  public int TYPE_CASE = AS_KEYWORDS;
  public int IDENTIFIER_CASE = 2;
  public int QUOTED_IDENTIFIER_CASE = 2;
  public int QUOTE_IDENTIFIER = 2;
  public boolean DISABLE_FORMATTING = false;

  public SqlCodeStyleSettings(CodeStyleSettings container) {
    super("SqlCodeStyleSettings", container);
  }

  /** The case mode of a case option: 0 upper, 1 lower, anything else as written. */
  @NotNull
  public static CaseMode getCaseMode(int option) {
    return option == 0 ? CaseMode.UPPER : option == 1 ? CaseMode.LOWER : CaseMode.MIXED;
  }

  /** The case mode of an option that may also be AS_KEYWORDS: then that of KEYWORD_CASE. */
  @NotNull
  public CaseMode getCaseModeExt(int option) {
    return getCaseMode(option == AS_KEYWORDS ? KEYWORD_CASE : option);
  }
}
