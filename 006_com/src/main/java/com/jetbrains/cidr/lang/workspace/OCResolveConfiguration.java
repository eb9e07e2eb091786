package com.jetbrains.cidr.lang.workspace;

import com.jetbrains.cidr.lang.CLanguageKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A way the project's sources are compiled (a target in a build type): what resolving their code goes by.
 */
public interface OCResolveConfiguration {
  @NotNull String getUniqueId();

  @NotNull String getName();

  @Nullable OCVariant getVariant();

  /** The settings for sources of a language (the defaults, where none are given for it). */
  @NotNull OCCompilerSettings getCompilerSettings(@NotNull CLanguageKind kind);

  interface ModifiableModel {
    @NotNull String getUniqueId();

    @NotNull String getName();

    void setVariant(@Nullable OCVariant variant);

    @NotNull OCCompilerSettings.ModifiableModel getDefaultCompilerSettings();

    @NotNull OCCompilerSettings.ModifiableModel getLanguageCompilerSettings(@NotNull CLanguageKind kind);
  }
}
