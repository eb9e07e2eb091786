package com.jetbrains.cidr.cpp.cmake;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.jetbrains.cidr.CidrTestDataFixture;
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingGeneralTestCase;
import com.jetbrains.cidr.execution.debugger.DebuggerDriverKind;
import org.jetbrains.annotations.NotNull;
import org.junit.Test;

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

  /** A program that cannot be loaded: the debugger started for it ends. */
  @Test
  public void testFailedLoadEndsDebugger() throws Exception {
    long before = ProcessHandle.current().children().count();
    try {
      CidrDebugProcess.startSession(getProject(), "missing", myDebuggingFixture.createDriverConfiguration(null),
                                    CidrDebugProcess.launch(new GeneralCommandLine("/no/such/program")));
      fail("the missing program was loaded");
    }
    catch (ExecutionException expected) {
    }
    long deadline = System.currentTimeMillis() + 5000;
    while (ProcessHandle.current().children().count() > before && System.currentTimeMillis() < deadline) Thread.sleep(100);
    assertEquals(before, ProcessHandle.current().children().count());
  }
}
