package com.jetbrains.cidr.execution.debugger;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.XDebuggerAssertions;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XValue;
import com.jetbrains.cidr.CidrDebugProjectMarkup;
import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.execution.CidrExecutionFixture;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrExceptionBreakpointType;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.regex.Pattern;

import org.assertj.core.api.Assertions;
import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.Assume;
import org.junit.Test;

import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DebuggerState.PAUSED;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DebuggerState.STOPPED;
import static com.jetbrains.cidr.execution.debugger.breakpoints.CidrExceptionBreakpointType.Properties.Type.ANY_EXCEPTION;
import static com.jetbrains.cidr.execution.debugger.breakpoints.CidrExceptionBreakpointType.Properties.Type.OBJC_EXCEPTION;

public abstract class CidrDebuggingGeneralTestCase<PROJECT_FIXTURE extends CidrProjectFixture<?>,
                                                   EXECUTION_FIXTURE extends CidrExecutionFixture<PROJECT_FIXTURE>,
                                                   DEBUGGING_FIXTURE extends CidrDebuggingFixture<EXECUTION_FIXTURE>>

  extends CidrDebuggingWithDebugProjectTestCase<PROJECT_FIXTURE, EXECUTION_FIXTURE, DEBUGGING_FIXTURE> {

  @Test
  public void testExceptionBreakpointWhenOCExceptionCaught() throws Exception {
    Assume.assumeTrue("OC debugging", myDebuggingFixture.isOCDebuggingSupported());

    XDebuggerAssertions.insertBreakpoint(getProject(), new CidrExceptionBreakpointType.Properties(null, OBJC_EXCEPTION),
                                         CidrExceptionBreakpointType.class);
    startDebugSessionAndWaitForPause("ns_exception_breakpoints");

    String errorNodeName = "Exception";
    String errorNodeValue = "Exception breakpoint";
    Pair<List<XStackFrame>, XStackFrame> frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), 25000);
    assertFrameOnSignal(frames.first.get(0), ".*cxa_begin_catch", null, 0, errorNodeName, errorNodeValue);
    assertFrameOnSignal(ns_breakpoints_frame(frames), "ns_exception_breakpoints",
                        myProjectMarkup.FILE_OC, myProjectMarkup.LINE_NS_EXCEPTION_CAUGHT,
                        errorNodeName, errorNodeValue, "someVar");
    // The selected frame must be the user frame, not the runtime frame on top of the stack.
    assertSame(ns_breakpoints_frame(frames), frames.second);
  }

  @Test
  public void testExceptionBreakpointWhenCPPExceptionCaught() throws Exception {
    Assume.assumeTrue("exception catch breakpoints", myDebuggingFixture.isExceptionCatchBreakpointsSupported());

    XDebuggerAssertions.insertBreakpoint(getProject(), new CidrExceptionBreakpointType.Properties(null, ANY_EXCEPTION),
                                         CidrExceptionBreakpointType.class);
    startDebugSessionAndWaitForPause("cpp_exception_breakpoints");

    String errorNodeName = "Exception";
    String errorNodeValue = "Exception breakpoint";
    String catchFuncPattern = ".*cxa_begin_catch";

    Pair<List<XStackFrame>, XStackFrame> frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), 25000);
    assertFrameOnSignal(frames.first.get(0), catchFuncPattern, null, 0, errorNodeName, errorNodeValue);
    assertFrameOnSignal(cpp_breakpoints_frame(frames), "cpp_exception_breakpoints",
                        myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_CPP_EXCEPTION_CAUGHT,
                        errorNodeName, errorNodeValue, "someVar");
    assertSame(cpp_breakpoints_frame(frames), frames.second);
  }

  @Test
  public void testExceptionBreakpointWhenCPPExceptionThrownAndCaught() throws Exception {
    Assume.assumeTrue("exception catch breakpoints", myDebuggingFixture.isExceptionCatchBreakpointsSupported());

    // The first argument enables stops on throw and the second on catch. Both are set, so this
    // program pauses three times: on the throw, on the catch, and on the later throw that is never
    // caught.
    XDebuggerAssertions.insertBreakpoint(getProject(), new CidrExceptionBreakpointType.Properties(ANY_EXCEPTION, ANY_EXCEPTION),
                                         CidrExceptionBreakpointType.class);
    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = startDebugSessionAndWaitForPause("cpp_exception_breakpoints");

    String errorNodeName = "Exception";
    String errorNodeValue = "Exception breakpoint";
    // Under the MSVC runtime a C++ throw enters _CxxThrowException. Elsewhere it goes through
    // __cxa_throw, and the ".*" also allows leading underscores.
    String throwFuncPattern = isMSVCRuntime() ? "_CxxThrowException" : ".*cxa_throw";
    String catchFuncPattern = ".*cxa_begin_catch";


    Pair<List<XStackFrame>, XStackFrame> frames;

    // Exception throw
    frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), 25000);
    assertFrameOnSignal(frames.first.get(0), throwFuncPattern, null, 0, errorNodeName, errorNodeValue);
    assertFrameOnSignal(cpp_breakpoints_frame(frames), "cpp_exception_breakpoints",
                        myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_CPP_EXCEPTION_THROWN,
                        errorNodeName, errorNodeValue, "someVar");
    assertSame(cpp_breakpoints_frame(frames), frames.second);
    getSession().resume();

    // Waiting for RESUMED before PAUSED keeps the earlier pause from being taken as the next stop.
    CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED);
    CidrDebuggingFixture.waitForEvent(state, PAUSED);

    // Exception catch
    frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), 25000);
    assertFrameOnSignal(frames.first.get(0), catchFuncPattern, null, 0, errorNodeName, errorNodeValue);
    assertFrameOnSignal(cpp_breakpoints_frame(frames), "cpp_exception_breakpoints",
                        myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_CPP_EXCEPTION_CAUGHT,
                        errorNodeName, errorNodeValue, "someVar");
    assertSame(cpp_breakpoints_frame(frames), frames.second);
    getSession().resume();

    CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED);
    CidrDebuggingFixture.waitForEvent(state, PAUSED);

    // Exception throw (again)
    frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), 25000);
    assertFrameOnSignal(frames.first.get(0), throwFuncPattern, null, 0, errorNodeName, errorNodeValue);
    assertFrameOnSignal(cpp_breakpoints_frame(frames), "cpp_exception_breakpoints",
                        myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_CPP_EXCEPTION_UNCAUGHT,
                        errorNodeName, errorNodeValue, "someVar");
    assertSame(cpp_breakpoints_frame(frames), frames.second);
  }

  @Test
  public void testExceptionBreakpointWhenOCExceptionUncaught() throws Exception {
    Assume.assumeTrue("OC debugging", myDebuggingFixture.isOCDebuggingSupported());

    // No breakpoint is inserted, so the pause comes only from the uncaught exception ending the
    // program.
    startDebugSessionAndWaitForPause("ns_exception_breakpoints");

    // These checks guard the project markup, since the uncaught throw must come after the thrown
    // and caught ones in the source.
    assertTrue(myProjectMarkup.LINE_NS_EXCEPTION_UNCAUGHT > myProjectMarkup.LINE_NS_EXCEPTION_THROWN);
    assertTrue(myProjectMarkup.LINE_NS_EXCEPTION_UNCAUGHT > myProjectMarkup.LINE_NS_EXCEPTION_CAUGHT);

    String errorNodeName = "Signal";

    Pair<List<XStackFrame>, XStackFrame> frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), 25000);
    assertFrameOnSignal(frames.first.get(0), ".*pthread_kill", null, 0, errorNodeName, null);
    assertFrameOnSignal(ns_breakpoints_frame(frames), "ns_exception_breakpoints",
                        myProjectMarkup.FILE_OC, myProjectMarkup.LINE_NS_EXCEPTION_UNCAUGHT,
                        errorNodeName, null, "someVar");
    assertSame(ns_breakpoints_frame(frames), frames.second);
  }

  @Test
  public void testExceptionBreakpointWhenCPPExceptionUncaught() throws Exception {
    Assume.assumeFalse("not for GDB on Windows", myBackend == DebuggerDriverKind.GDB && isWindowsHost());

    // The line breakpoint only confirms the program started, and after resuming, the next pause is
    // the uncaught exception.
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = startDebugSessionAndWaitForPause("cpp_exception_breakpoints");
    getSession().resume();
    CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED);
    CidrDebuggingFixture.waitForEvent(state, PAUSED);

    assertTrue(myProjectMarkup.LINE_CPP_EXCEPTION_UNCAUGHT > myProjectMarkup.LINE_CPP_EXCEPTION_THROWN);
    assertTrue(myProjectMarkup.LINE_CPP_EXCEPTION_UNCAUGHT > myProjectMarkup.LINE_CPP_EXCEPTION_CAUGHT);

    // On Windows an uncaught C++ exception is shown as an Exception node, and on other hosts as a
    // Signal.
    String errorNodeName = isWindowsHost() ? "Exception" : "Signal";

    Pair<List<XStackFrame>, XStackFrame> frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), 25000);
    if (!isWindowsHost()) {
      // The signal may be raised through pthread_kill, raise or gsignal, and need not be the top
      // frame.
      String signalRaiseFrameNamePattern = ".*(?:pthread_kill|raise|gsignal).*";
      XStackFrame signalRaiseFrame = myDebuggingFixture.findFrameMatching(frames.first, signalRaiseFrameNamePattern, false);
      // If no frame matches, the top frame is checked instead, so the assertion below fails and
      // reports its function name.
      if (signalRaiseFrame == null) signalRaiseFrame = frames.first.get(0);
      assertFrameOnSignal(signalRaiseFrame, signalRaiseFrameNamePattern, null, 0, errorNodeName, null);
    }
    // GDB on macOS stops checking after the signal frame.
    if (myBackend == DebuggerDriverKind.GDB && isMacHost()) {
      // GDB on macOS: the remaining frame checks are skipped
      return;
    }
    assertFrameOnSignal(cpp_breakpoints_frame(frames), "cpp_exception_breakpoints",
                        myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_CPP_EXCEPTION_UNCAUGHT,
                        errorNodeName, null, "someVar");
    assertSame(cpp_breakpoints_frame(frames), frames.second);
  }

  @Test
  public void testEnablingExceptionBreakpointsWhileProgramIsRunning() throws Exception {
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_EXCEPTION_IN_LOOP_START);
    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = startDebugSessionAndWaitForPause("exception_in_loop");
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_EXCEPTION_IN_LOOP_START);

    getSession().resume();
    CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED);

    // The exception breakpoint is added while the target runs, so it has to take effect without a
    // restart for the pause below to happen.
    XDebuggerAssertions.insertBreakpoint(getProject(), new CidrExceptionBreakpointType.Properties(ANY_EXCEPTION, null),
                                         CidrExceptionBreakpointType.class);

    CidrDebuggingFixture.waitForEvent(state, PAUSED);
    XSourcePosition throwPosition = XDebuggerUtil.getInstance().createPosition(myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_EXCEPTION_IN_LOOP_THROW);
    List<XStackFrame> frames = XDebuggerAssertions.collectFrames(getSession());
    // The throw line may sit at any depth under runtime frames, so the whole stack is searched.
    XStackFrame found = ContainerUtil.find(frames, (frame) -> {
      return throwPosition.equals(frame.getSourcePosition());
    });
    assertNotNull("No frame at throw position", found);
  }

  @Test
  public void testFramesOnSignals() throws Exception {
    Assume.assumeFalse("not for GDB on Windows", myBackend == DebuggerDriverKind.GDB && isWindowsHost());

    startDebugSessionAndWaitForPause("signal");

    String errorNodeName = selectDriver("Signal", isLinuxHost() ? "Signal" : "Exception");
    Pair<List<XStackFrame>, XStackFrame> frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), 25000);
    // The signal is raised directly in user code, so the top frame has a source position and main
    // is right below it.
    assertFrameOnSignal(frames.first.get(0), "raiseSignal", myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_SIGNAL,
                        errorNodeName, null, "someVar");
    assertFrameOnSignal(frames.first.get(1), "main", myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_SIGNAL_CALL,
                        errorNodeName, null, "argc", "argv");
  }

  private static void assertFrameOnSignal(@NotNull XStackFrame frame,
                                          @RegExp @Nullable String frameFunction,
                                          VirtualFile sourcePositionFile, int line,
                                          String errorNodeName, String errorNodeValue,
                                          String... expectedVariables) {
    if (frameFunction != null) {
      // matches() must cover the whole function name, so the pattern is anchored at the start and
      // anything may follow. Callers add a leading ".*" to allow a prefix. The group keeps a
      // caller's alternation together, so "a|b" becomes "(a|b).*" and not "a|b.*". Case is
      // ignored.
      Assertions.assertThat(((CidrStackFrame)frame).getFrame().getFunction()).matches(Pattern.compile("(" + frameFunction + ").*", Pattern.CASE_INSENSITIVE));
    }
    // A null file means the frame must have no source position at all, as with a runtime frame,
    // and the line argument is then ignored.
    if (sourcePositionFile == null) {
      assertNull(frame.getSourcePosition());
    }
    else {
      XDebuggerAssertions.assertSourcePosition(frame, sourcePositionFile, line);
    }
    List<XValue> variables = XDebuggerAssertions.collectChildren(frame);
    // The error node (Exception or Signal) must appear among the frame's children along with every
    // named variable.
    List<String> allExpectedVariables = ContainerUtil.concat(Collections.singletonList(errorNodeName), Arrays.asList(expectedVariables));
    XDebuggerAssertions.assertVariablesContain(variables, ArrayUtilRt.toStringArray(allExpectedVariables));
    XDebuggerAssertions.assertVariable(variables, errorNodeName, null, errorNodeValue, false);
  }

  @Test
  public void testStoppingWhenWaitingForInput() throws Exception {
    assumeDebugger().supportsTargetInputOutput();

    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INPUT_LOOP);
    startDebugSessionAndWaitForPause("input_loop");
    getSession().resume();
    // The process keeps running while it waits for input
    assertFalse(CidrDebuggingFixture.waitFor(getDebugProcess().getProcessHandler(), 200));
    final OutputStream stream = getDebugProcess().getDriverInTests().getProcessInput();
    assertNotNull(stream);
    stream.write("test\n".getBytes(StandardCharsets.UTF_8));
    // One line of input does not end the loop, so the process is still running.
    assertFalse(CidrDebuggingFixture.waitFor(getDebugProcess().getProcessHandler(), 200));

    getSession().stop();

    // Stopping the session has to end the process even while it is blocked on input.
    assertTrue(CidrDebuggingFixture.waitFor(getDebugProcess().getProcessHandler()));
  }

  @Test
  public void testAttachingAndDetaching() throws Exception {
    assumeDebugger().supportsLocalAttach();

    Pair<? extends ProcessHandler, Integer> handlerAndPid = launchApp("loop");

    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);
    // Only the PID is used to attach, and the other fields are empty.
    ProcessInfo info = new ProcessInfo(handlerAndPid.second, "", "", "");
    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = myDebuggingFixture.attachDebugSession(getProject(), info);
    CidrDebuggingFixture.waitForEvent(state, PAUSED);
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);
    // Earlier console lines are optional, but the attach message has to be followed by more
    // output.
    myDebuggingFixture.assertConsoleTextMatches("(.*\n)?Debugger attached to process " + handlerAndPid.second + "\n.*");

    // A second toggle removes the breakpoint, so the resumed loop runs without stopping before the
    // detach.
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);

    CidrDebuggingUtilKt.resumeAndWaitForRun(getSession(), state);
    // For an attached session, stop detaches rather than killing the target.
    getSession().stop();
    CidrDebuggingFixture.waitForEvent(state, STOPPED);

    myDebuggingFixture.assertConsoleTextMatches(".*\nDebugger detached\n.*");
    // After detaching, the launched process must still be alive.
    assertFalse(handlerAndPid.first.isProcessTerminating());
    assertFalse(handlerAndPid.first.isProcessTerminated());
  }

  @Test
  public void testDetachingWhileOnBreakpoint() throws Exception {
    assumeDebugger().supportsLocalAttach();

    Pair<? extends ProcessHandler, Integer> handlerAndPid = launchApp("loop");

    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);
    ProcessInfo info = new ProcessInfo(handlerAndPid.second, "", "", "");
    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = myDebuggingFixture.attachDebugSession(getProject(), info);
    CidrDebuggingFixture.waitForEvent(state, PAUSED);
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);

    // Detaching happens while paused on the breakpoint, and the target must keep running
    // afterwards.
    getSession().stop();
    CidrDebuggingFixture.waitForEvent(state, STOPPED);

    myDebuggingFixture.assertConsoleTextMatches(".*\nDebugger detached\n.*");
    assertFalse(handlerAndPid.first.isProcessTerminating());
    assertFalse(handlerAndPid.first.isProcessTerminated());
  }
}
