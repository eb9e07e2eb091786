/*
 * Holds an immutable display name that serves as both the variant's identity and its text.
 */
package com.jetbrains.cidr.lang.workspace;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

/**
 * A variant of a resolve configuration (a build type such as Debug).
 */
public final class OCVariant {
  private final String myDisplayName;

  public OCVariant(@NotNull String displayName) {
    myDisplayName = displayName;
  }

  public @NotNull String getDisplayName() {
    return myDisplayName;
  }

  @Override
  public boolean equals(Object o) {
    // Equality is by exact display name, case included, so new OCVariant("Debug") equals another
    // OCVariant("Debug") but not one named "debug". hashCode follows the same name.
    return o instanceof OCVariant && ((OCVariant)o).myDisplayName.equals(myDisplayName);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(myDisplayName);
  }

  @Override
  public String toString() {
    return myDisplayName;
  }
}
