package com.jetbrains.cidr.execution.debugger;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.impl.XDebugSessionImpl;
import com.intellij.xdebugger.impl.breakpoints.CustomizedBreakpointPresentation;
import com.jetbrains.cidr.CidrDebugProjectMarkup;
import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.execution.CidrDebuggerBundle;
import com.jetbrains.cidr.execution.CidrExecutionFixture;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DebuggerState;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerCommandException;
import com.jetbrains.cidr.execution.debugger.backend.gdb.GDBDriver;
import com.jetbrains.cidr.execution.debugger.backend.lldb.LLDBDriver;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrExceptionBreakpointType;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrLineBreakpointType;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;
import static com.intellij.xdebugger.XDebuggerAssertions.assertBreakpointValidity;
import static com.intellij.xdebugger.XDebuggerAssertions.assertCurrentPosition;
import static com.intellij.xdebugger.XDebuggerAssertions.collectFramesWithSelected;
import static com.intellij.xdebugger.XDebuggerAssertions.insertBreakpoint;
import static com.intellij.xdebugger.XDebuggerTestUtil.waitFor;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DebuggerState.PAUSED;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DebuggerState.RESUMED;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DebuggerState.STOPPED;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.assertNoMoreEvents;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.waitForEvent;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingUtilKt.toggleBreakpoint;
import static com.jetbrains.cidr.execution.debugger.breakpoints.CidrExceptionBreakpointType.Properties.Type.ANY_EXCEPTION;
import static com.jetbrains.cidr.execution.debugger.breakpoints.CidrExceptionBreakpointType.Properties.Type.OBJC_EXCEPTION;
import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.Assume.assumeFalse;
import static org.junit.Assume.assumeTrue;

/**
 * Breakpoint scenarios shared by every backend; subclasses bind the project, execution and
 * debugging fixtures. Each test sets breakpoints before starting the session and then checks where
 * it pauses and which state events follow.
 */
public abstract class CidrDebuggingGeneralTestCase<PROJECT_FIXTURE extends CidrProjectFixture<?>, EXECUTION_FIXTURE extends CidrExecutionFixture<PROJECT_FIXTURE>, DEBUGGING_FIXTURE extends CidrDebuggingFixture<EXECUTION_FIXTURE>>
  extends CidrDebuggingWithDebugProjectTestCase<PROJECT_FIXTURE, EXECUTION_FIXTURE, DEBUGGING_FIXTURE> {
  @Test
  public void testBreakpointBeforeAllCode() throws Exception {
    // This breakpoint sits on a line with no code; the one at the start of main gives the session
    // a place to pause so the first can then be checked as unresolved.
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_BEFORE_MAIN_CODE);
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    startDebugSessionAndWaitForPause();

    // The driver exists only once the session has started, so the backend assumptions are checked
    // after the pause rather than before it.
    var driver = getDebugProcess().getDriverInTests();
    if (driver instanceof GDBDriver gdbDriver) {
      var gdbVersion = gdbDriver.getGdbVersion();
      assumeTrue("GDB older than 16.1 allows adding breakpoints outside functions", gdbVersion.major >= 16);
    }
    else if (driver instanceof LLDBDriver) {
      assumeFalse(isWindowsHost());
    }
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    assertBreakpointValidity(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_BEFORE_MAIN_CODE,
      false, false,
      "The breakpoint will not currently be hit. No executable code is associated with this line.",
      CidrLineBreakpointType.class
    );
  }

  @Test
  public void testBreakpointInSharedLibrary() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_SHARED, myProjectMarkup.LINE_SHARED_MAIN_BEGINNING);
    startDebugSessionAndWaitForPause();
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_SHARED, myProjectMarkup.LINE_SHARED_MAIN_BEGINNING);
    assertBreakpointValidity(getProject(), myProjectMarkup.FILE_SHARED, myProjectMarkup.LINE_SHARED_MAIN_BEGINNING,
      true, false, null,
      CidrLineBreakpointType.class
    );
  }

  @Test
  public void testBreakpointWithConditionInSharedLibrary() throws Exception {
    XLineBreakpoint<?> breakpoint =
      toggleBreakpoint(getProject(), myProjectMarkup.FILE_SHARED, myProjectMarkup.LINE_SHARED_MAIN_BEGINNING);
    assertNotNull(breakpoint);
    // The condition is expected to be nonzero in a normally started program, so the session must
    // still stop here; this checks that conditions are evaluated inside a shared library.
    breakpoint.setCondition("argc");
    startDebugSessionAndWaitForPause();
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_SHARED, myProjectMarkup.LINE_SHARED_MAIN_BEGINNING);
  }

  @Test
  public void testBreakpointWithInvalidConditionInSharedLibrary() throws Exception {
    doTestBreakpointWithInvalidCondition(myProjectMarkup.FILE_SHARED, myProjectMarkup.LINE_SHARED_MAIN_BEGINNING);
  }

  @Test
  public void testBreakpointWithInvalidCondition() throws Exception {
    doTestBreakpointWithInvalidCondition(myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_ENDING);
  }

  /**
   * An invalid condition must not halt the program: after the one pause at the start of main, the
   * run is expected to go on until the process stops.
   */
  public void doTestBreakpointWithInvalidCondition(VirtualFile file, int line) throws Exception {
    XLineBreakpoint<?> breakpoint = toggleBreakpoint(getProject(), file, line);
    assertNotNull(breakpoint);
    breakpoint.setCondition("some_totally_invalid_condition");

    // Gives the session a pause to wait for before the breakpoint with the bad condition is
    // reached.
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause();
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    getSession().resume();
    waitForEvent(state, RESUMED);
    if (myBackend == DebuggerDriverKind.LLDB) {
      // LLDB pauses once more after resuming, so resume again
      waitForEvent(state, PAUSED);
      getSession().resume();
      waitForEvent(state, RESUMED);
    }
    // Reaching STOPPED shows the breakpoint with the invalid condition never paused the program.
    waitForEvent(state, STOPPED);
  }

  @Test
  public void testBreakpointErrorShownInUi() throws Exception {
    XLineBreakpoint<?> breakpoint =
      toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_BREAKPOINT_WITH_STRING_CONDITION);
    assertNotNull(breakpoint);
    // This condition is expected to fail evaluation on this line; the breakpoint still stops, and
    // the failure must show up as an error on the breakpoint.
    breakpoint.setCondition("s > 3");
    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause("breakpoint_with_string_condition");
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_BREAKPOINT_WITH_STRING_CONDITION);

    if (isMSVCRuntime() && myBackend == DebuggerDriverKind.LLDB) {
      // with LLDB on the MSVC runtime the breakpoint is hit a second time
      getSession().resume();
      waitForEvent(state, RESUMED);
      waitForEvent(state, PAUSED);
      assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_BREAKPOINT_WITH_STRING_CONDITION);
    }

    // The presentation is reached through the implementation class. A missing presentation counts
    // as no error, so both cases fail on the same assertion.
    CustomizedBreakpointPresentation presentation = ((XDebugSessionImpl)getSession()).getBreakpointPresentation(breakpoint);
    String errorMessage = presentation != null ? presentation.getErrorMessage() : null;
    assertNotNull(errorMessage);
    assertTrue("Unexpected error message: " + errorMessage,
               errorMessage.startsWith("Failed to evaluate breakpoint condition"));
  }

  @Test
  public void testBreakpointInNotCompiledClass() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_UNUSED, 0);
    startDebugSessionAndWaitForPause();
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    String errMessage = CidrDebuggerBundle.message("debug.breakpoint.line.unresolved.hint");
    assertBreakpointValidity(getProject(), myProjectMarkup.FILE_UNUSED, 0,
      true, true, errMessage,
      CidrLineBreakpointType.class
    );
  }

  @Test
  public void testManuallyAddedBreakpoints() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause();
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);

    // Sets the breakpoint directly through the driver, not through the IDE's breakpoint manager. A
    // driver failure is rethrown as ExecutionException so it surfaces as a failed command.
    CidrDebugProcess.VoidDebuggerCommand addBreakpoint = driver -> {
      try {
        driver.addBreakpoint(
          myProjectMarkup.FILE_MAIN.getPath(),
          myProjectMarkup.LINE_MAIN_ENDING
        );
      }
      catch (DebuggerCommandException e) {
        throw new ExecutionException("Cannot set a breakpoint", e);
      }
    };
    waitFor(getDebugProcess().postCommand(addBreakpoint), 25000L);
    getSession().resume();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_ENDING);
    // The breakpoint added this way must cause exactly one pause.
    assertNoMoreEvents(state);
  }

  @Test
  public void testNoFrameIsPreselectedOnLineBreakpointInFunctionWithNoSource() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause();

    CidrDebugProcess.VoidDebuggerCommand addBreakpoints = driver -> {
      // The symbol is requested both with and without a leading underscore, because some platforms
      // prefix C symbol names; the regex below accepts either form.
      driver.addSymbolicBreakpoint("main_sourceless");
      driver.addSymbolicBreakpoint("_main_sourceless");
    };
    waitFor(getDebugProcess().postCommand(addBreakpoints), 25000L);
    getSession().resume();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    Pair<List<XStackFrame>, XStackFrame> frames = collectFramesWithSelected(getSession(), 25000L);
    assertThat(((CidrStackFrame)frames.first.get(0)).getFrame().getFunction()).matches(".*\\b(_)?main_sourceless\\b.*");
    assertNull(frames.first.get(0).getSourcePosition());
    assertThat(((CidrStackFrame)frames.first.get(1)).getFrame().getFunction()).matches("main\\b.*");
    assertEquals(myProjectMarkup.FILE_MAIN, frames.first.get(1).getSourcePosition().getFile());
    // A stop from a symbolic breakpoint in a function without source leaves no frame selected,
    // even though main below it has source.
    assertSame(null, frames.second);
  }

  @Test
  public void testFirstFrameWithSourceIsPreselectedOnExceptionBreakpointInFunctionWithNoSource() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause("sourceless_throw");
    // The exception breakpoint is added only after the pause at main, so it affects only the throw
    // that follows.
    insertBreakpoint(getProject(), new CidrExceptionBreakpointType.Properties(ANY_EXCEPTION, null), CidrExceptionBreakpointType.class);

    getSession().resume();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    Pair<List<XStackFrame>, XStackFrame> frames = collectFramesWithSelected(getSession(), 25000L);
    assertNull(frames.first.get(0).getSourcePosition());

    // skip the frames above main()
    int mainIdx = 1;
    while (mainIdx < frames.first.size() &&
           !((CidrStackFrame)frames.first.get(mainIdx)).getFrame().getFunction().matches("main\\b.*")) {
      ++mainIdx;
    }
    assertTrue("Can't find main() frame", mainIdx < frames.first.size());
    assertEquals(myProjectMarkup.FILE_MAIN, frames.first.get(mainIdx).getSourcePosition().getFile());
    // On an exception stop, the first frame with source is the one preselected, unlike the
    // line-breakpoint case above.
    assertSame(frames.first.get(mainIdx), frames.second);
  }

  @Test
  public void testExceptionBreakpointWhenOCExceptionThrown() throws Exception {
    // Skipped unless the fixture supports Objective-C debugging.
    assumeTrue("OC debugging", ((CidrDebuggingFixture<?>)myDebuggingFixture).isOCDebuggingSupported());

    insertBreakpoint(getProject(), new CidrExceptionBreakpointType.Properties(OBJC_EXCEPTION, null), CidrExceptionBreakpointType.class);

    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause("ns_exception_breakpoints");

    String errorNodeName = "Exception";
    String errorNodeValue = "Exception breakpoint";

    Pair<List<XStackFrame>, XStackFrame> frames = collectFramesWithSelected(getSession(), 25000L);
    assertFrameOnSignal(frames.first.get(0), "objc_exception_throw", null,
                        0, errorNodeName, errorNodeValue);
    assertFrameOnSignal(ns_breakpoints_frame(frames), "ns_exception_breakpoints", myProjectMarkup.FILE_OC,
                        myProjectMarkup.LINE_NS_EXCEPTION_THROWN, errorNodeName, errorNodeValue, "someVar");
    // The preselected frame must be the program's function, not the runtime frame on top.
    assertSame(ns_breakpoints_frame(frames), frames.second);

    // The same exception breakpoint fires a second time, for the uncaught exception, at a
    // different source line.
    getSession().resume();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    frames = collectFramesWithSelected(getSession(), 25000L);

    assertFrameOnSignal(frames.first.get(0), "objc_exception_throw", null,
                        0, errorNodeName, errorNodeValue);
    assertFrameOnSignal(ns_breakpoints_frame(frames), "ns_exception_breakpoints", myProjectMarkup.FILE_OC,
                        myProjectMarkup.LINE_NS_EXCEPTION_UNCAUGHT, errorNodeName, errorNodeValue, "someVar");
    assertSame(ns_breakpoints_frame(frames), frames.second);

    assertNoMoreEvents(state);
  }

  @NotNull
  private CidrStackFrame ns_breakpoints_frame(Pair<List<XStackFrame>, XStackFrame> frames) {
    CidrStackFrame frame = myDebuggingFixture.findFrameMatching(frames.first, "ns_exception_breakpoints.*");
    return frame;
  }

  @NotNull
  private CidrStackFrame cpp_breakpoints_frame(Pair<List<XStackFrame>, XStackFrame> frames) {
    CidrStackFrame frame = myDebuggingFixture.findFrameMatching(frames.first, "cpp_exception_breakpoints.*");
    return frame;
  }

  @Test
  public void testExceptionBreakpointWhenCPPExceptionThrown() throws Exception {
    insertBreakpoint(getProject(), new CidrExceptionBreakpointType.Properties(ANY_EXCEPTION, null), CidrExceptionBreakpointType.class);

    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause("cpp_exception_breakpoints");

    String errorNodeName = "Exception";
    String errorNodeValue = "Exception breakpoint";
    // The MSVC runtime throws through _CxxThrowException. Other runtimes use __cxa_throw, and the
    // leading wildcard covers any underscore prefix.
    String throwFuncPattern = isMSVCRuntime() ? "_CxxThrowException" : ".*cxa_throw";

    Pair<List<XStackFrame>, XStackFrame> frames = collectFramesWithSelected(getSession(), 25000L);
    assertFrameOnSignal(frames.first.get(0), throwFuncPattern, null,
                        0, errorNodeName, errorNodeValue);
    assertFrameOnSignal(cpp_breakpoints_frame(frames), "cpp_exception_breakpoints", myProjectMarkup.FILE_MAIN,
                        myProjectMarkup.LINE_CPP_EXCEPTION_THROWN, errorNodeName, errorNodeValue, "someVar");
    assertSame(cpp_breakpoints_frame(frames), frames.second);

    getSession().resume();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    frames = collectFramesWithSelected(getSession(), 25000L);

    assertFrameOnSignal(frames.first.get(0), throwFuncPattern, null,
                        0, errorNodeName, errorNodeValue);
    assertFrameOnSignal(cpp_breakpoints_frame(frames), "cpp_exception_breakpoints", myProjectMarkup.FILE_MAIN,
                        myProjectMarkup.LINE_CPP_EXCEPTION_UNCAUGHT, errorNodeName, errorNodeValue, "someVar");
    assertSame(cpp_breakpoints_frame(frames), frames.second);

    assertNoMoreEvents(state);
  }
}
