package com.intellij.lang.javascript.linter.option;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An option of a linter: its key (as the linter names it), the type of its values and the value it has when not set.
 */
public interface Option {
  @NotNull
  String getKey();

  @NotNull
  OptionType<?> getType();

  @Nullable
  Object getDefaultValue();

  @NotNull
  String getDescription();
}
