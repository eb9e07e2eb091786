package com.jetbrains.cidr.execution.debugger;

import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.util.Pair;
import com.intellij.xdebugger.XDebuggerAssertions;
import com.intellij.xdebugger.XDebuggerTestUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.assumptions.SystemAssumption;
import com.jetbrains.cidr.execution.CidrExecutionFixture;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DebuggerState;
import com.jetbrains.cidr.execution.debugger.remote.CidrRemoteDebugParameters;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.assertj.core.api.Assertions;
import org.junit.Assume;
import org.junit.Test;

import static com.intellij.xdebugger.XDebuggerAssertions.assertCurrentPosition;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DebuggerState.RESUMED;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.assertFramePresentationMatches;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.assertVarCollectingError;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.waitFor;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.waitForEvent;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingUtilKt.toggleBreakpoint;

/**
 * Shared debugger scenarios run against each project, execution and debugging fixture combination;
 * every test that needs attach or remote support first skips itself through an assumption rather
 * than failing.
 */
public abstract class CidrDebuggingGeneralTestCase<PROJECT_FIXTURE extends CidrProjectFixture<?>, EXECUTION_FIXTURE extends CidrExecutionFixture<PROJECT_FIXTURE>, DEBUGGING_FIXTURE extends CidrDebuggingFixture<EXECUTION_FIXTURE>>
  extends CidrDebuggingWithDebugProjectTestCase<PROJECT_FIXTURE, EXECUTION_FIXTURE, DEBUGGING_FIXTURE> {

  @Test
  public void testStepIntoOnBreakpointAfterAttachingInWindowsInIncrementalBuild() throws Exception {
    assumeDebugger().supportsLocalAttach();

    // Both assumptions skip the test outside a local Windows system with the MSVC runtime, so it
    // never runs elsewhere.
    SystemAssumption.assumeLocalSystem().isWindows();
    Assume.assumeTrue("is msvc runtime", isMSVCRuntime());

    Pair<? extends ProcessHandler, Integer> handlerAndPid = launchApp("loop", "Target_Libstdcxx_increment_link.exe");
    // The toolchain is changed only after the target is launched, so the launch does not use it
    // and only the attach that follows does.
    changeTestToolchainToWindows();

    // Attaching needs only the pid; the other process fields are left empty.
    ProcessInfo info = new ProcessInfo(handlerAndPid.second, "", "", "");
    BlockingQueue<DebuggerState> state = myDebuggingFixture.attachDebugSession(getProject(), info);

    // The breakpoint is set after attaching, so the running loop must pick up a breakpoint added
    // to a live session.
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);

    waitForEvent(state, PAUSED);
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);
    // A step reports RESUMED and then PAUSED; both are taken from the queue in that order before
    // inspecting the new frame.
    getSession().stepInto();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    XStackFrame frame = getSession().getCurrentStackFrame();
    assertNotNull(frame);
    // matches() requires the whole name to match, so the parameter list is escaped, e.g.
    // "my_sleep(unsigned int)".
    String expectedPattern = isMSVCRuntime() ? "my_sleep\\(unsigned int\\)" : "my_sleep";
    Assertions.assertThat(((CidrStackFrame)frame).getFrame().getFunction()).matches(expectedPattern);
  }

  @Test
  public void testAddingBreakpointAfterAttaching() throws Exception {
    assumeDebugger().supportsLocalAttach();

    Pair<? extends ProcessHandler, Integer> handlerAndPid = launchApp("loop");

    ProcessInfo info = new ProcessInfo(handlerAndPid.second, "", "", "");
    BlockingQueue<DebuggerState> state = myDebuggingFixture.attachDebugSession(getProject(), info);

    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);

    waitForEvent(state, PAUSED);
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);
  }

  @Test
  public void testFinishingAppWhileAttached() throws Exception {
    assumeDebugger().supportsLocalAttach();

    Pair<? extends ProcessHandler, Integer> handlerAndPid = launchApp("loop");

    // Unlike the previous test, the breakpoint exists before attaching and must be applied during
    // attach.
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);

    ProcessInfo info = new ProcessInfo(handlerAndPid.second, "", "", "");
    BlockingQueue<DebuggerState> state = myDebuggingFixture.attachDebugSession(getProject(), info);

    waitForEvent(state, PAUSED);
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);

    // Toggling the same line again removes the breakpoint, so resuming does not pause in the loop
    // again; setting stop lets the loop exit and the process end, which the STOPPED wait expects.
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);
    evaluate("stop = 1");

    getSession().resume();

    waitForEvent(state, RESUMED);
    waitForEvent(state, STOPPED);

    // The trailing ".*" allows any output after the detach line.
    myDebuggingFixture.assertConsoleTextMatches(
      ".*Debugger attached to process " + handlerAndPid.second + "\n" +
      ".*Debugger detached\n" +
      ".*");
  }

  @Test
  public void testRemoteConnectingAndTargetFinishing() throws Exception {
    assumeDebugger().supportsRemoteDebug();

    // No breakpoint is set, so the session should run until the target ends and then report
    // STOPPED; waitFor then confirms the remote process itself finished.
    Pair<File, OSProcessHandler> fileAndHandler = launchRemoteApp("r42");

    BlockingQueue<DebuggerState> state = myDebuggingFixture.createRemoteDebugSession(
      getProject(), new CidrRemoteDebugParameters("tcp:localhost:4242", fileAndHandler.first.getPath(), "/"));

    waitForEvent(state, STOPPED);
    myDebuggingFixture.assertConsoleTextEndsWith("Debugger connected to tcp:localhost:4242\n" +
                                                 "Debugger disconnected\n");

    assertTrue(waitFor(fileAndHandler.second));
  }

  @Test
  public void testRemoteConnectingAndDisconnectingWithoutFinishingTarget() throws Exception {
    assumeDebugger().supportsRemoteDebug();

    Pair<File, OSProcessHandler> fileAndHandler = launchRemoteApp("loop");

    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);

    BlockingQueue<DebuggerState> state = myDebuggingFixture.createRemoteDebugSession(
      getProject(), new CidrRemoteDebugParameters("tcp:localhost:4242", fileAndHandler.first.getPath(), "/"));

    waitForEvent(state, PAUSED);
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);

    getSession().stop();
    waitForEvent(state, STOPPED);

    // An optional error line and blank line may appear between connecting and disconnecting; "$"
    // requires the disconnect line to be last.
    myDebuggingFixture.assertConsoleTextMatches(
      ".*Debugger connected to tcp:localhost:4242\n" +
      "(?:(?:Remote communication error\\.  Target disconnected\\.: .*" +
      "|Remote connection closed)\n" +
      "\n)?" +
      "Debugger disconnected\n" +
      "$");
  }

  @Test
  public void testCollectingFrames() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_VALUES_BEGIN);
    startDebugSessionAndWaitForPause("values");

    XSuspendContext context = myDebuggingFixture.getSession().getSuspendContext();

    assertNotNull(context.getActiveExecutionStack());
    assertNotNull(context.getActiveExecutionStack().getTopFrame());
    assertEquals(myProjectMarkup.FILE_MAIN, context.getActiveExecutionStack().getTopFrame().getSourcePosition().getFile());
    assertEquals(myProjectMarkup.LINE_VALUES_BEGIN, context.getActiveExecutionStack().getTopFrame().getSourcePosition().getLine());

    List<XStackFrame> frames = myDebuggingFixture.collectFrames(context.getActiveExecutionStack());
    assertFramePresentationMatches(frames.get(0), "values.*");
    assertFramePresentationMatches(frames.get(1), "main.*");
    // assertSame checks identity: the collected first frame must be the same object the stack
    // returns as its top frame.
    assertSame(context.getActiveExecutionStack().getTopFrame(), frames.get(0));
  }

  @Test
  public void testCollectingDeepStacks() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_FRAMES);
    startDebugSessionAndWaitForPause("deep_frames");

    List<XStackFrame> frames = myDebuggingFixture.collectFrames();

    // Index i must equal each frame's own index, so a deep stack yields frames numbered 0, 1, 2...
    // with no gap or repeat.
    assertTrue("Not enough frames: " + frames.size(), frames.size() >= 1001);
    for (int i = 0; i < frames.size(); i++) {
      CidrStackFrame each = (CidrStackFrame)frames.get(i);
      assertEquals(i, each.getFrame().getIndex());
    }
  }

  @Test
  public void testErrorDuringFrameCollection() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_VALUES_BEGIN);

    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause("values");

    // With the flag true, frame collection must fail with "user exception"; with false, below,
    // with "Execution exception". The top frame stays available because it comes from the stack
    // directly.
    ThrowInTest.throwOn(getSession().getDebugProcess(), CidrDebugProcess.THROW_ON_FRAME_COLLECTION, true);

    XExecutionStack thread = XDebuggerAssertions.getActiveThread(getSession());
    assertNotNull(thread);
    assertFramePresentationMatches(thread.getTopFrame(), "values.*");
    Pair<List<XStackFrame>, String> framesWithError = XDebuggerAssertions.collectFramesWithError(thread, 25000);
    assertEmpty(framesWithError.first);
    assertEquals("user exception", framesWithError.second);

    // false keeps breakpoints active while stepping; the step gives a new pause for the second
    // collection.
    getSession().stepOver(false);

    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);

    ThrowInTest.throwOn(getSession().getDebugProcess(), CidrDebugProcess.THROW_ON_FRAME_COLLECTION, false);

    thread = XDebuggerAssertions.getActiveThread(getSession());
    assertNotNull(thread);
    assertFramePresentationMatches(thread.getTopFrame(), "values.*");
    framesWithError = XDebuggerAssertions.collectFramesWithError(thread, 25000);
    assertEmpty(framesWithError.first);
    assertEquals("Execution exception", framesWithError.second);
  }

  @Test
  public void testNonLibraryFrames() throws Exception {
    setShowLibraryStackFrames(false);

    toggleBreakpoint(getProject(), myProjectMarkup.FILE_SHARED, myProjectMarkup.LINE_SHARED_MAIN_BEGINNING);
    startDebugSessionAndWaitForPause();

    XSuspendContext context = myDebuggingFixture.getSession().getSuspendContext();
    XExecutionStack stack = context.getActiveExecutionStack();

    List<XStackFrame> framesFromZeroIndex = myDebuggingFixture.collectFrames(stack);

    XDebuggerTestUtil.XTestStackFrameContainer container = new XDebuggerTestUtil.XTestStackFrameContainer();
    // Requesting frames starting at the count already collected must return nothing, so filtering
    // produces no extra frames past the end.
    stack.computeStackFrames(framesFromZeroIndex.size(), container);
    List<XStackFrame> framesFromSizeIndex = container.waitFor(25000).first;

    assertEmpty(framesFromSizeIndex);
  }

  @Test
  public void testFrameToSelectWithLibraryFiltering() throws Exception {
    setShowLibraryStackFrames(false);

    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_FRAMES);
    startDebugSessionAndWaitForPause("deep_frames");

    XSuspendContext context = myDebuggingFixture.getSession().getSuspendContext();
    XExecutionStack stack = context.getActiveExecutionStack();

    XDebuggerTestUtil.XTestStackFrameContainer container = new XDebuggerTestUtil.XTestStackFrameContainer();
    stack.computeStackFrames(0, container);

    Pair<List<XStackFrame>, String> frames = container.waitFor(25000);
    XStackFrame topFrame = frames.first.get(0);

    // Either no frame is chosen for selection, or it is the top frame.
    assertTrue(container.frameToSelect == null || container.frameToSelect.equals(topFrame));
  }

  @Test
  public void testErrorDuringFrameVariablesCollection() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_VALUES_BEGIN);

    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause("values");

    // The throw is configured on this frame object; after the step the frame is collected again
    // because the new pause has its own frames.
    CidrStackFrame frame = (CidrStackFrame)myDebuggingFixture.collectFrames().get(0);
    ThrowInTest.throwOn(frame, CidrStackFrame.THROW_ON_VARIABLES_COLLECTION, true);
    assertVarCollectingError(frame, "user exception");

    getSession().stepOver(false);

    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);

    frame = (CidrStackFrame)myDebuggingFixture.collectFrames().get(0);
    ThrowInTest.throwOn(frame, CidrStackFrame.THROW_ON_VARIABLES_COLLECTION, false);
    assertVarCollectingError(frame, "Execution exception");
  }

  @Test
  public void testStepIntoFunctionWithNoSource() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_SOURCELESS_CALL);

    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause();
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_SOURCELESS_CALL);

    getSession().stepInto();

    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    // A plain step into a call without source moves to the next line instead of entering the
    // function.
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_SOURCELESS_CALL + 1);
  }

  @Test
  public void testForceStepIntoFunctionWithNoSource() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_SOURCELESS_CALL);

    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause();

    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_SOURCELESS_CALL);

    // forceStepInto enters the function even without source, which leaves execution in
    // disassembly.
    getSession().forceStepInto();

    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);

    CidrStackFrame stackFrame = (CidrStackFrame)getSession().getCurrentStackFrame();
    assertFalse("Must be disassembly", stackFrame.hasSourceFile());

    getSession().stepOut();

    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);

    checkIsInMainCppMain();
  }

  @Test
  public void testAddressBreakpointInsideSourcelessFunction() throws Exception {
    // The second breakpoint makes the resume below stop at the next call after leaving the first
    // sourceless function.
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_DOUBLE_SOURCELESS_CALL_2);
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_DOUBLE_SOURCELESS_CALL_3);

    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause("double_sourceless");

    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_DOUBLE_SOURCELESS_CALL_2);
    getSession().forceStepInto();

    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);

    XSourcePosition pos = checkAndLoadDisasmPosition(getDebugProcess());
    // The breakpoint is placed on the loaded disassembly position; a null result means no
    // breakpoint was created there.
    XLineBreakpoint<?> toggledBreakpoint = toggleBreakpoint(getProject(), pos.getFile(), pos.getLine());
    assertNotNull(toggledBreakpoint);

    getSession().resume();

    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);

    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_DOUBLE_SOURCELESS_CALL_3);

    // With breakpoints active, stepping over the call must stop at the address breakpoint inside
    // the called function.
    getSession().stepOver(false);

    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);

    Pair<List<XStackFrame>, XStackFrame> frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), 25000);
    // The optional "_" accepts a prefixed symbol name, and \b rejects longer names such as
    // "my_sourceless10".
    Assertions.assertThat(((CidrStackFrame)frames.first.get(0)).getFrame().getFunction()).matches("^(_)?my_sourceless1\\b.*");
  }
}
