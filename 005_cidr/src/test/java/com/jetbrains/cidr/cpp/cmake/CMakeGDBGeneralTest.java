/*
 * Runs the shared general debugger test cases under GDB on the CMake debugger test project. Its
 * fixtures come from the same three chained factories as the other GDB tests. It adds two
 * GDB-specific cases: a program that fails to load must leave no debugger process behind, and a
 * finish typed in the console must show the returned value.
 */
package com.jetbrains.cidr.cpp.cmake;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.xdebugger.frame.XStackFrame;
import com.jetbrains.cidr.CidrTestDataFixture;
import com.jetbrains.cidr.execution.CidrDebuggerBundle;
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DebuggerState;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingGeneralTestCase;
import com.jetbrains.cidr.execution.debugger.DebuggerDriverKind;
import org.jetbrains.annotations.NotNull;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.BlockingQueue;

import static com.intellij.xdebugger.XDebuggerAssertions.assertVariablesContain;
import static com.intellij.xdebugger.XDebuggerAssertions.collectChildren;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.waitForEvent;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingUtilKt.toggleBreakpoint;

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
    // Counts this JVM's child processes before the start, so a debugger left running shows up as
    // one extra child.
    long before = ProcessHandle.current().children().count();
    try {
      // Launching a path that does not exist must throw ExecutionException; reaching fail means
      // the session started anyway.
      CidrDebugProcess.startSession(getProject(), "missing", myDebuggingFixture.createDriverConfiguration(null),
                                    CidrDebugProcess.launch(new GeneralCommandLine("/no/such/program")));
      fail("the missing program was loaded");
    }
    catch (ExecutionException expected) {
    }
    // The debugger can take a moment to exit after the failure. The count is therefore polled
    // every 100 ms for up to 5000 ms before the final comparison.
    long deadline = System.currentTimeMillis() + 5000;
    while (ProcessHandle.current().children().count() > before && System.currentTimeMillis() < deadline) Thread.sleep(100);
    assertEquals(before, ProcessHandle.current().children().count());
  }

  /** GDB's finish typed in its console: the session pauses with the returned value. */
  @Test
  public void testFinishInDebuggerConsole() throws Exception {
    // Sets the breakpoint at the marked line of the project's main file, then starts
    // return_structs and waits until it pauses there.
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_GET_STRUCT_POINTER);
    BlockingQueue<DebuggerState> events = startDebugSessionAndWaitForPause("return_structs");

    // Finish goes to GDB as a raw console command through the debug process's command queue, not
    // as an IDE step action.
    myDebuggingFixture.getDebugProcess().postCommand((CidrDebugProcess.VoidDebuggerCommand)driver -> driver.executeInterpreterCommand("finish"));
    // Waits on the same event queue for the pause that finish causes.
    waitForEvent(events, DebuggerState.PAUSED);

    List<XStackFrame> frames = myDebuggingFixture.collectFrames(getSession().getSuspendContext().getActiveExecutionStack());
    // The top frame after finish must list an entry under the bundle's label for a function's
    // return value.
    assertVariablesContain(collectChildren(frames.get(0)), CidrDebuggerBundle.message("debug.function.return.value"));
  }
}
