// Stand-in for the host platform's ClearableLazyValue: a value computed when first asked for, and again after drop().
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

public abstract class ClearableLazyValue<T> {
  private T myValue;

  protected abstract @NotNull T compute();

  public @NotNull T getValue() {
    T value = myValue;
    if (value == null) myValue = value = compute();
    return value;
  }

  public void drop() {
    myValue = null;
  }
}
