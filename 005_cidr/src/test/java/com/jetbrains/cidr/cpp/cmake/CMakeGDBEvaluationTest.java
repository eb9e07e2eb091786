/*
 * Runs the shared evaluation debugger test cases under GDB on a project built with CMake. The
 * three factories form a chain: the project fixture comes from the test data, the execution
 * fixture from the project fixture, and the debugging fixture from the execution fixture. Each one
 * therefore needs the fixture made before it.
 */
package com.jetbrains.cidr.cpp.cmake;

import com.jetbrains.cidr.CidrTestDataFixture;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingEvaluationTestCase;
import com.jetbrains.cidr.execution.debugger.DebuggerDriverKind;
import org.jetbrains.annotations.NotNull;

/** The evaluation debugger test cases with GDB on the debugger test project, built with CMake. */
public class CMakeGDBEvaluationTest extends CidrDebuggingEvaluationTestCase<CMakeProjectFixture, CMakeExecutionFixture, CMakeGDBDebuggingFixture> {
  public CMakeGDBEvaluationTest() {
    // Passes "Target_Libstdcxx", the GDB driver kind and the CMake file of the debugger test
    // project, in that order.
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
