/*
 * Each create method takes the fixture made by the one before it, so a test case builds them in
 * order: the test data fixture from a folder, then the project fixture, then execution, then
 * debugging. The type parameters tie each fixture to the kind that the next one wraps.
 */
package com.jetbrains.cidr.execution;

import com.jetbrains.cidr.CidrCodeInsightFixture;
import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.CidrTestDataFixture;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture;
import org.jetbrains.annotations.NotNull;

import java.nio.file.Path;

/**
 * Makes the fixtures of a C/C++ test case for one kind of project (CMake, a compilation database, ...).
 */
public interface CidrTestFixtureDelegate<PROJECT_FIXTURE extends CidrProjectFixture<?>,
  EXECUTION_FIXTURE extends CidrExecutionFixture<PROJECT_FIXTURE>,
  DEBUGGING_FIXTURE extends CidrDebuggingFixture<EXECUTION_FIXTURE>,
  CODE_INSIGHT_FIXTURE extends CidrCodeInsightFixture> {
  @NotNull CidrTestDataFixture createTestDataFixture(@NotNull Path testDataDir);

  @NotNull PROJECT_FIXTURE createProjectFixture(@NotNull CidrTestDataFixture testDataFixture);

  @NotNull EXECUTION_FIXTURE createExecutionFixture(@NotNull PROJECT_FIXTURE projectFixture);

  @NotNull DEBUGGING_FIXTURE createDebuggingFixture(@NotNull EXECUTION_FIXTURE executionFixture);
}
