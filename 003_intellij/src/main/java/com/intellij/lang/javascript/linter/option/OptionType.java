package com.intellij.lang.javascript.linter.option;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type of an option's values: reads a value from its text and tells the values it takes.
 */
public interface OptionType<T> {
  /**
   * The value the text stands for; null when it stands for none.
   */
  @Nullable
  T fromString(@NotNull String valueStr);

  boolean isValidValue(@NotNull Object value);
}
