/*
 * Immutable name and value of one PHP ini directive, rendered by toString as a single command-line
 * argument.
 */
package com.jetbrains.php.run;

import org.jetbrains.annotations.NotNull;

/**
 * A configuration directive that PHP is run with: -d NAME=VALUE.
 */
public class PhpConfigurationOption {
  private final String myName;
  private final String myValue;

  public PhpConfigurationOption(@NotNull String name, @NotNull String value) {
    myName = name;
    myValue = value;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public String getValue() {
    return myValue;
  }

  @Override
  public String toString() {
    // There is no space after -d, so name "memory_limit" with value "1G" gives
    // "-dmemory_limit=1G".
    return "-d" + myName + "=" + myValue;
  }
}
