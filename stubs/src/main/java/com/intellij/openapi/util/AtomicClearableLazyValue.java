// Stand-in for the host platform's AtomicClearableLazyValue: a value computed by one thread when first asked for, and
// again after drop().
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

public abstract class AtomicClearableLazyValue<T> extends ClearableLazyValue<T> {
  @Override
  public synchronized @NotNull T getValue() {
    return super.getValue();
  }

  @Override
  public synchronized void drop() {
    super.drop();
  }
}
