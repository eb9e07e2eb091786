// Stand-in for the host platform's NotNullProducer: a Producer that never gives null.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public interface NotNullProducer<T> extends Producer<T> {
  @Override
  @NotNull T produce();
}
