// Stand-in for the host platform's NotNullLazyValue: a value computed once, when first asked for.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

public abstract class NotNullLazyValue<T> {
  private T myValue;

  protected abstract @NotNull T compute();

  public @NotNull T getValue() {
    T value = myValue;
    if (value == null) myValue = value = compute();
    return value;
  }
}
