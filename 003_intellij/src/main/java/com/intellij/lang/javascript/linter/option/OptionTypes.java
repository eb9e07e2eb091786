/*
 * Provides the shared OptionType instances for boolean, integer and string options, plus helpers
 * that detect and cast enum types. Each type reads text with fromString, giving null for text it
 * cannot read, and checks values by their Java class.
 */
package com.intellij.lang.javascript.linter.option;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The plain types of options: booleans, integers and strings; enum options have an OptionEnumType of their own.
 */
public class OptionTypes {
  public static final OptionType<Boolean> BOOLEAN = new OptionType<Boolean>() {
    @Nullable
    @Override
    public Boolean fromString(@NotNull String valueStr) {
      // Case-sensitive: only "true" and "false" are read; "True" or " true" gives null.
      return "true".equals(valueStr) ? Boolean.TRUE : "false".equals(valueStr) ? Boolean.FALSE : null;
    }

    @Override
    public boolean isValidValue(@NotNull Object value) {
      return value instanceof Boolean;
    }

    @Override
    public String toString() {
      return "boolean";
    }
  };

  public static final OptionType<Integer> INTEGER = new OptionType<Integer>() {
    @Nullable
    @Override
    public Integer fromString(@NotNull String valueStr) {
      try {
        // Trims first, so " 12 " gives 12. Non-numeric text, decimals such as "1.5" and values
        // outside the int range throw NumberFormatException and give null.
        return Integer.valueOf(valueStr.trim());
      }
      catch (NumberFormatException e) {
        return null;
      }
    }

    @Override
    public boolean isValidValue(@NotNull Object value) {
      return value instanceof Integer;
    }

    @Override
    public String toString() {
      return "integer";
    }
  };

  public static final OptionType<String> STRING = new OptionType<String>() {
    @NotNull
    @Override
    public String fromString(@NotNull String valueStr) {
      // Any text is a valid string value, so this never returns null.
      return valueStr;
    }

    @Override
    public boolean isValidValue(@NotNull Object value) {
      return value instanceof String;
    }

    @Override
    public String toString() {
      return "string";
    }
  };

  /**
   * Only the static constants and helpers are used; no instances are made.
   */
  private OptionTypes() {
  }

  public static boolean isEnumOption(@NotNull Option option) {
    return option.getType() instanceof OptionEnumType;
  }

  @NotNull
  public static OptionEnumType getOptionEnumType(@NotNull Option option) {
    // Check isEnumOption first; for any other type this cast throws ClassCastException.
    return (OptionEnumType)option.getType();
  }
}
