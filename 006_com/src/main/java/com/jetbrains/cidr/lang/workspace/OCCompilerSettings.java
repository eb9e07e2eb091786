/*
 * Describes the compiler settings of one source language in a resolve configuration, with a read
 * side and a modifiable side. The features map keys each value by its feature type, such as a type
 * size.
 */
package com.jetbrains.cidr.lang.workspace;

import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeatures;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind;
import com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Map;

/**
 * How the sources of a resolve configuration are compiled: the compiler, its header search paths and features.
 */
public interface OCCompilerSettings {
  @Nullable OCCompilerKind getCompilerKind();

  @NotNull List<HeadersSearchPath> getHeadersSearchPaths();

  @NotNull Map<OCCompilerFeatures.Type<?>, ?> getCompilerFeatures();

  /**
   * This writable form extends the read interface, so one object serves both readers and writers.
   */
  interface ModifiableModel extends OCCompilerSettings {
    void setCompilerKind(@Nullable OCCompilerKind kind);

    void setHeadersSearchPaths(@NotNull List<HeadersSearchPath> paths);

    void setCompilerFeatures(@NotNull Map<OCCompilerFeatures.Type<?>, ?> features);
  }
}
