/*
 * An immutable pair of a property name and a value of any type. It is created only through of, and
 * toString prints it as "name = value".
 */
package com.intellij.dbm.serialization;

import org.jetbrains.annotations.NotNull;

/**
 * A named value: one property of a saved object.
 */
final class NameAndValue<V> {
  @NotNull final String name;
  final V value;

  private NameAndValue(@NotNull String name, V value) {
    this.name = name;
    this.value = value;
  }

  static <V> NameAndValue<V> of(@NotNull String name, V value) {
    return new NameAndValue<>(name, value);
  }

  @Override
  public String toString() {
    return name + " = " + value;
  }
}
