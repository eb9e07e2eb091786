// Stand-in for the host platform's FilterInfo: a pattern of a tool's output lines ($FILE_PATH$, $LINE$, $COLUMN$,
// $MESSAGE$ stand for their parts), with its name and description.
package com.intellij.tools;

import org.jetbrains.annotations.NotNull;

public class FilterInfo {
  private final String myRegExp;
  private final String myName;
  private final String myDescription;

  public FilterInfo(@NotNull String regExp, @NotNull String name, @NotNull String description) {
    myRegExp = regExp;
    myName = name;
    myDescription = description;
  }

  public @NotNull String getRegExp() {
    return myRegExp;
  }

  public @NotNull String getName() {
    return myName;
  }

  public @NotNull String getDescription() {
    return myDescription;
  }
}
