package com.jetbrains.cidr.cpp.cmake;

import com.jetbrains.cidr.CidrTestDataFixture;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingGeneralTestCase;
import com.jetbrains.cidr.execution.debugger.DebuggerDriverKind;
import org.jetbrains.annotations.NotNull;

/** The general debugger test cases with GDB on the debugger test project, built with CMake. */
public class CMakeGDBGeneralTest extends CidrDebuggingGeneralTestCase<CMakeProjectFixture, CMakeExecutionFixture, CMakeGDBDebuggingFixture> {
  public CMakeGDBGeneralTest() {
    super("Target_Libstdcxx", DebuggerDriverKind.GDB, "debug/CMakeLists.txt");
  }

  @Override
  protected @NotNull CMakeProjectFixture createProjectFixture(@NotNull CidrTestDataFixture testDataFixture) {
    return new CMakeProjectFixture(testDataFixture);
  }

  @Override
  protected @NotNull CMakeExecutionFixture createExecutionFixture(@NotNull CMakeProjectFixture projectFixture) {
    return new CMakeExecutionFixture(projectFixture);
  }

  @Override
  protected @NotNull CMakeGDBDebuggingFixture createDebuggingFixture(@NotNull CMakeExecutionFixture executionFixture) {
    return new CMakeGDBDebuggingFixture(executionFixture);
  }
}
