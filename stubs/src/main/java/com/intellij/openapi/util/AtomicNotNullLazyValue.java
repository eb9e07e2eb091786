// Stand-in for the host platform's AtomicNotNullLazyValue: a value computed once, when first asked for, by one thread.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

public abstract class AtomicNotNullLazyValue<T> extends NotNullLazyValue<T> {
  @Override
  public synchronized @NotNull T getValue() {
    return super.getValue();
  }
}
