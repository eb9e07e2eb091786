package com.jetbrains.cidr.execution.debugger;

import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DebuggerState.RESUMED;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.waitForEvent;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingUtilKt.toggleBreakpoint;

import com.intellij.openapi.util.Pair;
import com.intellij.xdebugger.XDebuggerAssertions;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.frame.XStackFrame;
import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.execution.CidrExecutionFixture;
import com.jetbrains.cidr.execution.debugger.memory.CidrMemoryDoc;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.stream.Collectors;

import org.assertj.core.api.Assertions;
import org.jetbrains.annotations.NotNull;
import org.junit.Assume;
import org.junit.Test;

/**
 * These are shared stepping tests around sourceless functions for any debugger backend. Subclasses
 * supply the project, execution and debugging fixtures.
 */
public abstract class CidrDebuggingGeneralTestCase<PROJECT_FIXTURE extends CidrProjectFixture<?>,
  EXECUTION_FIXTURE extends CidrExecutionFixture<PROJECT_FIXTURE>,
  DEBUGGING_FIXTURE extends CidrDebuggingFixture<EXECUTION_FIXTURE>
    > extends CidrDebuggingWithDebugProjectTestCase<PROJECT_FIXTURE, EXECUTION_FIXTURE, DEBUGGING_FIXTURE> {

  @Test
  public void testJumpToAddressInsideSourcelessFunction() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_DOUBLE_SOURCELESS_CALL_1);

    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = startDebugSessionAndWaitForPause("double_sourceless");
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_DOUBLE_SOURCELESS_CALL_1);

    // Step into the first thunk
    getSession().forceStepInto();
    // Every step waits for RESUMED and then PAUSED in that order. The events are consumed from the
    // queue in sequence, so skipping one would make later waits read the wrong event.
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    // Check we entered my_sourceless2 function.
    Pair<List<XStackFrame>, XStackFrame> frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), 25000L);
    // The optional leading underscore accepts either symbol spelling. The \b stops a longer name
    // that starts with my_sourceless2 from matching.
    Assertions.assertThat(((CidrStackFrame)frames.first.get(0)).getFrame().getFunction()).matches("^(_)?my_sourceless2\\b.*");
    // Save the current stack frame to later jump to it with DebugProcess.jumpToLine.
    CidrStackFrame stack = (CidrStackFrame)getSession().getCurrentStackFrame();
    assertNotNull(stack);
    // This disassembly position is captured while still inside my_sourceless2. It becomes the jump
    // target after execution has moved on into my_sourceless1.
    XSourcePosition targetPos = checkAndLoadDisasmPosition(getDebugProcess());

    // Continue until the marker inside second thunk
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_DOUBLE_SOURCELESS_CALL_2);
    getSession().resume();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_DOUBLE_SOURCELESS_CALL_2);
    // Step into the second thunk
    getSession().forceStepInto();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), 25000L);
    Assertions.assertThat(((CidrStackFrame)frames.first.get(0)).getFrame().getFunction()).matches("^(_)?my_sourceless1\\b.*");
    checkAndLoadDisasmPosition(getDebugProcess());

    // Jump back to the saved address inside my_sourceless2
    boolean jumpStatus = myDebuggingFixture.myDebugProcess.jumpToLine(stack.getThread(), targetPos.getFile(), targetPos.getLine());
    assertTrue(jumpStatus);
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), 25000L);
    Assertions.assertThat(((CidrStackFrame)frames.first.get(0)).getFrame().getFunction()).matches("^(_)?my_sourceless2\\b.*");

    // Check that we still can continue execution
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_DOUBLE_SOURCELESS_CALL_3);
    getSession().resume();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_DOUBLE_SOURCELESS_CALL_3);
    // After the jump and resume, result_1 must still be 2, so the test checks that state, not just
    // that the breakpoint was reached.
    XDebuggerAssertions.assertVariableValue(collectVars(0), "result_1", "2");
  }

  @NotNull
  private static XSourcePosition checkAndLoadDisasmPosition(@NotNull CidrDebugProcess debugProcess) {
    CidrStackFrame stack = (CidrStackFrame)debugProcess.getSession().getCurrentStackFrame();
    assertNull("Source position must be null", stack.getSourcePosition());
    XSourcePosition pos = stack.getDisasmPosition();
    assertNotNull("Disasm position must not be null", pos);
    CidrMemoryDoc<?> memoryDoc = debugProcess.fileToMemoryDoc(pos.getFile());
    assertNotNull("Disasm position must be in a memory doc", memoryDoc);
    assertInstanceOf(pos, CidrMemoryDoc.AddressPosition.class);

    ((CidrMemoryDoc.AddressPosition)pos).requestLoading();
    memoryDoc.waitForLoad(25000L);
    return pos;
  }

  @Test
  public void testSteppingOutOfMain() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_FUNC_BEGINNING);

    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = startDebugSessionAndWaitForPause("func");
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_FUNC_BEGINNING);
    getSession().stepOut();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN,
                                              myProjectMarkup.LINE_MAIN_FUNC_CALL + offsetAfterStepOut());
    getSession().stepOut();
    waitForEvent(state, RESUMED);
    // Where stepping with libc debug info is unreliable, the test ends after the resume without
    // waiting for the process to stop.
    if (!steppingWorksWellWithLibcDebugInfo()) {
      return;
    }
    // Stepping out of main is expected to end the process, so STOPPED follows instead of PAUSED.
    waitForEvent(state, STOPPED);
  }

  protected int offsetAfterStepOut() {
    // After stepping out, the stop line is the call line plus this offset: 0 for the MSVC runtime
    // on x86, otherwise 1.
    return (isMSVCRuntime() && isArchX86()) ? 0 : 1;
  }

  @Test
  public void testSteppingOutSkippingSingleSourcelessFrame() throws Exception {
    int stepOutCount = 1;

    doTestSteppingOutSkippingSourcelessFrames("sourceless_hello", stepOutCount);
  }

  @Test
  public void testSteppingOutSkippingMultipleSourcelessFrames() throws Exception {
    int stepOutCount = 1;
    // With LLDB on the MSVC runtime each sourceless frame costs one step-out, giving 7 for the
    // indirect chain. Elsewhere a single step-out skips them all.
    if (myBackend == DebuggerDriverKind.LLDB && isMSVCRuntime()) {
      stepOutCount = 7;
    }
    doTestSteppingOutSkippingSourcelessFrames("sourceless_recurse_indirect7", stepOutCount);
  }

  @Test
  public void testSteppingOutSkippingRecursiveSourcelessFrames() throws Exception {
    int stepOutCount = 1;
    // The direct recursion needs 8 step-outs here, one more than the indirect chain.
    if (myBackend == DebuggerDriverKind.LLDB && isMSVCRuntime()) {
      stepOutCount = 8;
    }

    doTestSteppingOutSkippingSourcelessFrames("sourceless_recurse_direct7", stepOutCount);
  }

  /**
   * Starts at the breakpoint reached through mainFunc and steps out stepOutCount times, expecting
   * to land back in main. One more step-out must then end the process.
   */
  public void doTestSteppingOutSkippingSourcelessFrames(@NotNull String mainFunc, int stepOutCount) throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_HELLO_FROM_SOURCELESS);

    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = startDebugSessionAndWaitForPause(mainFunc);
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_HELLO_FROM_SOURCELESS);

    for (int currentStep = 0; currentStep < stepOutCount; currentStep++) {
      getSession().stepOut();
      waitForEvent(state, RESUMED);
      waitForEvent(state, PAUSED);
    }
    checkIsInMainCppMain();

    getSession().stepOut();
    waitForEvent(state, RESUMED);
    if (!steppingWorksWellWithLibcDebugInfo()) {
      return;
    }
    waitForEvent(state, STOPPED);
  }

  @Test
  public void testSteppingOverSkippingSingleSourcelessFrame() throws Exception {
    doTestSteppingOverSkippingSourcelessFrames("sourceless_hello");
  }

  @Test
  public void testSteppingOverSkippingMultipleSourcelessFrames() throws Exception {
    doTestSteppingOverSkippingSourcelessFrames("sourceless_recurse_indirect7");
  }

  @Test
  public void testSteppingOverSkippingRecursiveSourcelessFrames() throws Exception {
    doTestSteppingOverSkippingSourcelessFrames("sourceless_recurse_direct7");
  }

  public void doTestSteppingOverSkippingSourcelessFrames(@NotNull String mainFunc) throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_HELLO_FROM_SOURCELESS);

    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = startDebugSessionAndWaitForPause(mainFunc);
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_HELLO_FROM_SOURCELESS);

    getSession().stepOver(false);
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);

    // One step-over may still stop inside hello_from_sourceless on the next line. In that case the
    // test checks that line and steps over once more before expecting main.
    if (((CidrStackFrame)getSession().getCurrentStackFrame()).getFrame().getFunction().matches("^hello_from_sourceless\\b.*")) {
      XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_HELLO_FROM_SOURCELESS + 1);
      getSession().stepOver(false);

      waitForEvent(state, RESUMED);
      waitForEvent(state, PAUSED);
    }

    checkIsInMainCppMain();

    getSession().stepOut();
    waitForEvent(state, RESUMED);
    if (!steppingWorksWellWithLibcDebugInfo()) {
      return;
    }
    waitForEvent(state, STOPPED);
  }

  @Test
  public void testSteppingOutThroughSingleSourcelessFrame() throws Exception {
    // This test is skipped under LLDB.
    assumeBackendKind().isNotLLDB();

    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_HELLO_FROM_SOURCELESS);

    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = startDebugSessionAndWaitForPause("sourceless_hello");
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_HELLO_FROM_SOURCELESS);

    getSession().forceStepInto();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);

    // A forced step-into may first stop on the next line of hello_from_sourceless, so the test
    // steps once more to reach the sourceless callee.
    if (((CidrStackFrame)getSession().getCurrentStackFrame()).getFrame().getFunction().matches("^hello_from_sourceless\\b.*")) {
      XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_HELLO_FROM_SOURCELESS + 1);

      getSession().forceStepInto();
      waitForEvent(state, RESUMED);
      waitForEvent(state, PAUSED);
    }

    Pair<List<XStackFrame>, XStackFrame> frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), 25000L);
    // The top frame must have no source, and its caller must be main.
    assertNull(frames.first.get(0).getSourcePosition());
    Assertions.assertThat(((CidrStackFrame)frames.first.get(1)).getFrame().getFunction()).matches("^main\\b.*");

    getSession().stepOut();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    checkIsInMainCppMain();

    getSession().stepOut();
    waitForEvent(state, RESUMED);
    if (!steppingWorksWellWithLibcDebugInfo()) {
      return;
    }
    waitForEvent(state, STOPPED);
  }

  @Test
  public void testSteppingOutThroughMultipleSourcelessFrames() throws Exception {
    // The MSVC runtime behaves differently with sourceless frames. It is checked against recorded
    // command files using 4-level test functions instead of the 7-level ones.
    if (!isMSVCRuntime()) {
      doTestSteppingThroughSourcelessFrames("sourceless_recurse_indirect7", 7, false);
    }
    else {
      doTestSteppingThroughSourcelessFramesForMSVCRuntime("sourceless_recurse_indirect4", "sourceless_recurse_stepping_out_indirect");
    }
  }

  @Test
  public void testSteppingOutThroughRecursiveSourcelessFrames() throws Exception {
    if (!isMSVCRuntime()) {
      doTestSteppingThroughSourcelessFrames("sourceless_recurse_direct7", 7, false);
    }
    else {
      doTestSteppingThroughSourcelessFramesForMSVCRuntime("sourceless_recurse_direct4", "sourceless_recurse_stepping_out_direct");
    }
  }

  @Test
  public void testSteppingOverThroughMultipleSourcelessFrames() throws Exception {
    if (!isMSVCRuntime()) {
      doTestSteppingThroughSourcelessFrames("sourceless_recurse_indirect7", 7, true);
    }
    else {
      doTestSteppingThroughSourcelessFramesForMSVCRuntime("sourceless_recurse_indirect4", "sourceless_recurse_stepping_over_indirect");
    }
  }

  @Test
  public void testSteppingOverThroughRecursiveSourcelessFrames() throws Exception {
    if (!isMSVCRuntime()) {
      doTestSteppingThroughSourcelessFrames("sourceless_recurse_direct7", 7, true);
    }
    else {
      doTestSteppingThroughSourcelessFramesForMSVCRuntime("sourceless_recurse_direct4", "sourceless_recurse_stepping_over_direct");
    }
  }

  public void doTestSteppingThroughSourcelessFramesForMSVCRuntime(@NotNull String mainFunc, @NotNull String testDataFileName) throws Exception {
    // These assumptions skip rather than fail the test on other runtimes and on aarch64.
    Assume.assumeTrue("This is only for the MSVC toolchain, which have different sourceless behaviour from *nix dbgs.", isMSVCRuntime());
    Assume.assumeFalse("Unfortunately, we cannot perform step-out in LLDB on win-arm64 (CPP-34448)", isArchAarch64());

    // Library frames are shown so that the collected stacks can be compared with the recorded
    // ones.
    setShowLibraryStackFrames(true);
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_HELLO_FROM_SOURCELESS);

    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = startDebugSessionAndWaitForPause(mainFunc);
    DSLDebuggerStacktraceVerifier.verifyStepping(getDSLDebuggerCommands(state), getCommandsFile(testDataFileName));
  }

  @NotNull
  private File getCommandsFile(@NotNull String testDataFileName) {
    // This resolves to stepping/msvc-<architecture id>/debug-session/<name>.txt, so each
    // architecture has its own recordings.
    File testDataFile = myTestDataFixture.getTestDataFile(
      String.format("stepping/msvc-%s/debug-session/%s.txt", myDebuggingFixture.getArchitectureType().getId(), testDataFileName));
    return testDataFile;
  }

  @NotNull
  private DSLDebuggerCommands getDSLDebuggerCommands(BlockingQueue<CidrDebuggingFixture.DebuggerState> state) {
    return new DSLDebuggerCommands() {
      @Override
      public void stepInto() throws Exception {
        getSession().forceStepInto();
        waitForEvent(state, RESUMED);
        waitForEvent(state, PAUSED);
      }

      @Override
      public void stepOut() throws Exception {
        getSession().stepOut();
        waitForEvent(state, RESUMED);
        waitForEvent(state, PAUSED);
      }

      @Override
      public void stepOver() throws Exception {
        getSession().stepOver(true);
        waitForEvent(state, RESUMED);
        waitForEvent(state, PAUSED);
      }

      @Override
      public void end() throws Exception {
        // Ending means stepping out of main, which must stop the process. Unlike the tests above,
        // there is no libc debug-info escape here.
        getSession().stepOut();
        waitForEvent(state, RESUMED);
        waitForEvent(state, STOPPED);
      }

      @NotNull
      @Override
      public String getStack() {
        Pair<List<XStackFrame>, XStackFrame> frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), 25000L);
        // The result is the function names with the top frame first, one per line, in the form
        // compared with the recorded stacks.
        return frames.first.stream()
          .map(f -> ((CidrStackFrame)f).getFrame().getFunction())
          .collect(Collectors.joining("\n"));

      }
    };
  }

}
