package com.intellij.lang.javascript.linter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A message of a linter: its text and the linter's code of the problem, if it has one.
 */
public class JSLinterErrorBase {
  @NotNull protected final String myDescription;
  @Nullable protected final String myCode;

  public JSLinterErrorBase(@NotNull String description, @Nullable String code) {
    myDescription = description;
    myCode = code;
  }

  @NotNull
  public String getDescription() {
    return myDescription;
  }

  @Nullable
  public String getCode() {
    return myCode;
  }

  @Override
  public String toString() {
    return myDescription;
  }
}
