// Stand-in for the host platform's StringRef: a string kept in a stub.
package com.intellij.util.io;

import org.jetbrains.annotations.Nullable;

public final class StringRef {
  private final String myString;

  private StringRef(String string) {
    myString = string;
  }

  public static @Nullable StringRef fromString(@Nullable String string) {
    return string == null ? null : new StringRef(string);
  }

  public String getString() {
    return myString;
  }

  @Override
  public String toString() {
    return myString;
  }
}
