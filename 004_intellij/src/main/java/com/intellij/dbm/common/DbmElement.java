package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Anything that lives in a model. Its state is the map of the properties that decide whether two versions of it are
 * equal (ModelComparison compares these maps).
 */
public abstract class DbmElement {
  @NotNull
  public final DbmModel model;

  protected DbmElement(@NotNull DbmModel model) {
    this.model = model;
  }

  /**
   * @param surrogates whether generated (surrogate) names take part
   */
  @NotNull
  public final ImmutableMap<String, Object> getState(boolean surrogates) {
    ImmutableMap.Builder<String, Object> builder = ImmutableMap.builder();
    collectState(builder, surrogates);
    return builder.buildKeepingLast();
  }

  protected abstract void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates);

  /**
   * A null value is left out, so a property that is not set and one that was never known give the same state.
   */
  protected static void putState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, @NotNull String name,
                                 @Nullable Object value) {
    if (value != null) stateBuilder.put(name, value);
  }

  /** A copy of a date (dates are mutable); null stays null. */
  @Nullable
  protected static Date copy(@Nullable Date date) {
    return date == null ? null : new Date(date.getTime());
  }
}
