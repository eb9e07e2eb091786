/*
 * Keeps the run configuration a test launch was made from, set once at construction, next to the
 * launch state its base class holds from the environment and launcher. Subclasses decide how the
 * tests' environment gets prepared.
 */
package com.jetbrains.cidr.execution.testing;

import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.progress.ProgressIndicator;
import com.jetbrains.cidr.execution.CidrCommandLineState;
import com.jetbrains.cidr.execution.CidrLauncher;
import com.jetbrains.cidr.execution.CidrRunConfiguration;
import org.jetbrains.annotations.NotNull;

/**
 * The state of a run of tests: its configuration, and the environment its tests need, prepared before they run.
 */
public abstract class CidrTestCommandLineState<CONFIGURATION extends CidrRunConfiguration<?, ?>> extends CidrCommandLineState {
  private final CONFIGURATION myConfiguration;

  protected CidrTestCommandLineState(@NotNull CONFIGURATION configuration, @NotNull ExecutionEnvironment environment,
                                     @NotNull CidrLauncher launcher) {
    super(environment, launcher);
    myConfiguration = configuration;
  }

  public @NotNull CONFIGURATION getConfiguration() {
    return myConfiguration;
  }

  /**
   * The indicator lets a long preparation show its progress and notice cancellation.
   */
  public abstract void prepareTestExecutionEnvironment(@NotNull ProgressIndicator indicator);
}
