package com.jetbrains.cidr.execution;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * What the build system of a run configuration offers it: its targets.
 */
public abstract class CidrBuildConfigurationHelper<BUILD_CONFIGURATION, TARGET> {
  public abstract @NotNull List<TARGET> getTargets();
}
