// Stand-in for the host platform's UsageType: the kind of a usage the usage view groups usages by.
package com.intellij.usages.impl.rules;

import org.jetbrains.annotations.NotNull;

public class UsageType {
  private final String myName;

  public UsageType(@NotNull String name) {
    myName = name;
  }

  @Override
  public String toString() {
    return myName;
  }
}
