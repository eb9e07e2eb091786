package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * What an introspection reads. Scope entries name schemas; "@" stands for the session's current schema (and user),
 * "*" for every schema the session can reach. An incremental run reads only what changed since the last one.
 */
public final class IntrospectionOptions {
  public static final IntrospectionOptions CURRENT_FULL_OPTIONS = of(ImmutableList.of("@"), false, true);
  public static final IntrospectionOptions CURRENT_INC_OPTIONS = of(ImmutableList.of("@"), true, true);

  @NotNull public final ImmutableList<String> scope;
  public final boolean incremental;
  public final boolean withSources;

  private IntrospectionOptions(@NotNull ImmutableList<String> scope, boolean incremental, boolean withSources) {
    this.scope = scope;
    this.incremental = incremental;
    this.withSources = withSources;
  }

  @NotNull
  public static IntrospectionOptions of(@NotNull List<String> scope, boolean incremental, boolean withSources) {
    return new IntrospectionOptions(ImmutableList.copyOf(scope), incremental, withSources);
  }
}
