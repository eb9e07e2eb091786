package com.jetbrains.cidr.execution.testing;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.actionSystem.AnAction;
import org.jetbrains.annotations.Nullable;

/**
 * The action that runs the failed tests of a test run again: its profile runs just those.
 */
public abstract class CidrRerunFailedTestsAction extends AnAction {
  public abstract @Nullable RunProfile getRunProfile(@Nullable ExecutionEnvironment environment);
}
