// Stand-in for the host platform's StringBuilderSpinAllocator: string builders to reuse; here each is a new one.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public final class StringBuilderSpinAllocator {
  private StringBuilderSpinAllocator() {
  }

  public static @NotNull StringBuilder alloc() {
    return new StringBuilder();
  }

  public static void dispose(@NotNull StringBuilder builder) {
  }
}
