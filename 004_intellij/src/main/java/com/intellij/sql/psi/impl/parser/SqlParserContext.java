package com.intellij.sql.psi.impl.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.pratt.MutableMarker;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * What an SqlParser knows while it parses one text: its builder, the flags the grammar rules turn on
 * and off around parts of a statement (withOn, setOn, clearOn), and whether the statement just
 * parsed ended itself, so that no separator is needed before the next one.
 */
public class SqlParserContext {
  private final PsiBuilder myBuilder;
  private final SqlParser myParser;
  private final Set<String> myFlags = new HashSet<>();
  private boolean mySeparatorParsed;

  public SqlParserContext(@NotNull PsiBuilder builder, @NotNull SqlParser parser) {
    myBuilder = builder;
    myParser = parser;
  }

  @NotNull
  public PsiBuilder getBuilder() {
    return myBuilder;
  }

  @NotNull
  public SqlParser getParser() {
    return myParser;
  }

  /** A marker at the current token whose node type may still change. */
  @NotNull
  public MutableMarker mark() {
    return new MutableMarker(myBuilder.mark());
  }

  /** The statement just parsed needs no separator after it. */
  public void statementSeparatorParsed() {
    mySeparatorParsed = true;
  }

  public boolean isStatementSeparatorParsed() {
    return mySeparatorParsed;
  }

  /** Starts a statement: a separator is needed after it unless it says otherwise. */
  public void resetStatementSeparator() {
    mySeparatorParsed = false;
  }

  public boolean isOn(@NonNls @NotNull String flag) {
    return myFlags.contains(flag);
  }

  /** Turns the flag on; true when it was off. */
  public boolean setOn(@NonNls @NotNull String flag) {
    return myFlags.add(flag);
  }

  /** Turns the flag off; true when it was on. */
  public boolean clearOn(@NonNls @NotNull String flag) {
    return myFlags.remove(flag);
  }
}
