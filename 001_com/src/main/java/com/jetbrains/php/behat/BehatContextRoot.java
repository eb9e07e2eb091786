package com.jetbrains.php.behat;

import org.jetbrains.annotations.NotNull;

/**
 * What a new context class extends or implements: the Context interface of Behat 3, or the BehatContext class of Behat 2.
 */
public enum BehatContextRoot {
  CONTEXT_INTERFACE("\\Behat\\Behat\\Context\\Context", true),
  CONTEXT_CLASS("\\Behat\\Behat\\Context\\BehatContext", false);

  private final String myFqn;
  private final boolean myInterface;

  BehatContextRoot(@NotNull String fqn, boolean isInterface) {
    myFqn = fqn;
    myInterface = isInterface;
  }

  @NotNull
  public String getFqn() {
    return myFqn;
  }

  public boolean isInterface() {
    return myInterface;
  }
}
