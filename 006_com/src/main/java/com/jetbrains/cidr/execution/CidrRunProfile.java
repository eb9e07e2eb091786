package com.jetbrains.cidr.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.runners.ExecutionEnvironment;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Something that runs a C/C++ program (a run configuration, a rerun of failed tests): its state starts a command line.
 */
public interface CidrRunProfile extends RunProfile {
  @Override
  @Nullable CommandLineState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) throws ExecutionException;
}
