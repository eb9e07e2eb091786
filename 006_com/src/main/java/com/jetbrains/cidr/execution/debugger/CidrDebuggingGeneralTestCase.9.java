package com.jetbrains.cidr.execution.debugger;
import com.intellij.icons.AllIcons;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerAssertions;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.impl.XDebugSessionImpl;
import com.intellij.xdebugger.impl.breakpoints.CustomizedBreakpointPresentation;
import com.intellij.xdebugger.impl.settings.XDebuggerSettingManagerImpl;
import com.jetbrains.cidr.CidrDebugProjectMarkup;
import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.execution.CidrDebuggerBundle;
import com.jetbrains.cidr.execution.CidrExecutionFixture;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrBreakpointHitCountMode;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrBreakpointRunConfigFilter;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrExceptionBreakpointType;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrLineBreakpointType;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrSymbolicBreakpointType;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrWatchpointType;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.function.Consumer;

import javax.swing.Icon;

import org.assertj.core.api.Assertions;
import org.jetbrains.annotations.NotNull;
import org.junit.Assume;
import org.junit.Test;

/**
 * Debugger tests shared by every fixture combination. Positions come from the project markup, so
 * each test depends on the markup's file and line constants rather than literal lines.
 */
public abstract class CidrDebuggingGeneralTestCase<PROJECT_FIXTURE extends CidrProjectFixture<?>, EXECUTION_FIXTURE extends CidrExecutionFixture<PROJECT_FIXTURE>, DEBUGGING_FIXTURE extends CidrDebuggingFixture<EXECUTION_FIXTURE>>
  extends CidrDebuggingWithDebugProjectTestCase<PROJECT_FIXTURE, EXECUTION_FIXTURE, DEBUGGING_FIXTURE> {

  @Test
  public void testBreakpointOutsideCode() throws Exception {
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                         ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_BEGINNING);
    // The breakpoint at the start of main gives a live, paused session. The second breakpoint is
    // then added while running, so the debugger resolves it against loaded code.
    startDebugSessionAndWaitForPause();
    XDebuggerAssertions.assertCurrentPosition(getSession(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                              ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_BEGINNING);

    XLineBreakpoint<?> breakpoint = CidrDebuggingUtilKt.toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                                                         ((CidrDebugProjectMarkup)myProjectMarkup).LINE_AFTER_CODE);
    assertNotNull(breakpoint);
    // The session fills in the breakpoint presentation asynchronously, so poll until an icon
    // exists instead of reading it once.
    Icon icon = CidrDebuggingUtilKt.waitForNotNull(() -> {
      CustomizedBreakpointPresentation presentation = ((XDebugSessionImpl)getSession()).getBreakpointPresentation(breakpoint);
      return presentation != null ? presentation.getIcon() : null;
    });
    // A line after all code cannot bind, so it must show the invalid-breakpoint icon.
    assertEquals(AllIcons.Debugger.Db_invalid_breakpoint, icon);
  }

  @Test
  public void testLineBreakpointWithRunConfigFilter() throws Exception {
    XLineBreakpoint<?> breakpoint = CidrDebuggingUtilKt.toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                                                         ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_DECLARATION);
    CidrBreakpointRunConfigFilter properties = assertInstanceOf(breakpoint.getProperties(), CidrBreakpointRunConfigFilter.class);
    properties.setRunConfigFilterEnabled(true);
    // The pattern never matches the run configuration, so this breakpoint must be skipped. The
    // first pause should then be at the start of main, not at the declaration line.
    properties.setRunConfigPattern("<DO NOT MATCH>");
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                         ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_BEGINNING);
    startDebugSessionAndWaitForPause();
    XDebuggerAssertions.assertCurrentPosition(getSession(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                              ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_BEGINNING);
  }

  @Test
  public void testExceptionBreakpointWithRunConfigFilter() throws Exception {
    // Skips, rather than fails, on debuggers without exception catch breakpoints.
    Assume.assumeTrue("exception catch breakpoints", myDebuggingFixture.isExceptionCatchBreakpointsSupported());
    CidrExceptionBreakpointType.Properties properties =
      new CidrExceptionBreakpointType.Properties(null, CidrExceptionBreakpointType.Properties.Type.ANY_EXCEPTION);
    properties.setRunConfigFilterEnabled(true);
    properties.setRunConfigPattern("<DO NOT MATCH>");
    XDebuggerAssertions.insertBreakpoint(getProject(), properties, CidrExceptionBreakpointType.class);

    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                         ((CidrDebugProjectMarkup)myProjectMarkup).LINE_CPP_EXCEPTION_UNCAUGHT);
    // A filtered ANY_EXCEPTION breakpoint must not stop on the throw. Execution has to reach the
    // line breakpoint at the uncaught-exception line.
    startDebugSessionAndWaitForPause("cpp_exception_breakpoints");
    XDebuggerAssertions.assertCurrentPosition(getSession(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                              ((CidrDebugProjectMarkup)myProjectMarkup).LINE_CPP_EXCEPTION_UNCAUGHT);
  }

  @Test
  public void testTestSymbolicBreakpointWithRunConfigFilter() throws Exception {
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                         ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_BEGINNING);

    CidrSymbolicBreakpointType symbolicBreakpointType = XBreakpointType.EXTENSION_POINT_NAME.findExtension(CidrSymbolicBreakpointType.class);
    CidrSymbolicBreakpointType.Properties properties = new CidrSymbolicBreakpointType.Properties();
    // Without the filter, this symbol breakpoint would stop on entry to main before the line
    // breakpoint. Reaching LINE_MAIN_BEGINNING proves it was ignored.
    properties.setSymbolPattern("main");
    properties.setRunConfigFilterEnabled(true);
    properties.setRunConfigPattern("<DO NOT MATCH>");
    XDebuggerManager.getInstance(getProject()).getBreakpointManager().addBreakpoint(symbolicBreakpointType, properties);

    startDebugSessionAndWaitForPause();
    XDebuggerAssertions.assertCurrentPosition(getSession(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                              ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_BEGINNING);
  }

  /**
   * Pause after each step in the current session, until the function in the top frame changes.
   */
  private void stepUntilTopFunctionChanges(@NotNull XDebugSession session,
                                           @NotNull BlockingQueue<CidrDebuggingFixture.DebuggerState> state,
                                           @NotNull Consumer<XDebugSession> stepAction) throws InterruptedException {
    String function = CidrDebuggingUtilKt.getTopFrameFunctionName(session);
    // The loop always takes at least one step, even if the caller is already at a frame boundary.
    do {
      stepAction.accept(session);
      // Wait for RESUMED before PAUSED, so a pause left in the queue from earlier is not taken as
      // the end of this step.
      CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED);
      CidrDebuggingFixture.waitForEvent(state, PAUSED);
    }
    while (function.equals(CidrDebuggingUtilKt.getTopFrameFunctionName(session)));
  }

  /**
   * Holds the queue of process states and the installed watchpoint used by a watchpoint test.
   */
  private static final class WatchpointTestContext {
    /** The queue of process states. */
    @NotNull
    private final BlockingQueue<CidrDebuggingFixture.DebuggerState> state;
    /** The installed watchpoint. */
    @NotNull
    private final XBreakpoint<CidrWatchpointType.CidrWatchpointProperties> watchpoint;

    private WatchpointTestContext(@NotNull BlockingQueue<CidrDebuggingFixture.DebuggerState> state,
                                  @NotNull XBreakpoint<CidrWatchpointType.CidrWatchpointProperties> watchpoint) {
      this.state = state;
      this.watchpoint = watchpoint;
    }
  }

  private static void setBreakpointHitProperty(@NotNull XLineBreakpoint breakpoint, CidrBreakpointHitCountMode mode, int hitVale) {
    // Fails the test unless the breakpoint carries line-breakpoint properties, because only those
    // have hit-count settings.
    CidrLineBreakpointType.Properties properties = assertInstanceOf(breakpoint.getProperties(),
                                                                    CidrLineBreakpointType.Properties.class);
    properties.setHitCountEnabled(true);
    properties.setHitCountMode(mode);
    properties.setHitCountValue(hitVale);
  }

  @NotNull
  private static List<XValue> getRegisters(@NotNull CidrStackFrame frame) {
    XValue registersNode = getRegistersNode(frame);
    return XDebuggerAssertions.collectChildren(registersNode);
  }

  @NotNull
  private static XValue getRegistersNode(@NotNull CidrStackFrame frame) {
    final List<XValue> variables = XDebuggerAssertions.collectChildren(frame);
    // The registers node is found by its localized display name, so it follows the bundle text. It
    // fails the test if the frame has no such child.
    final XValue result =
      CidrDebuggingFixture.findVar(variables, CidrDebuggerBundle.message("debug.registers.value"));
    assertNotNull(result);
    return result;
  }

  private void setShowLibraryStackFrames(boolean value) {
    boolean origValue = XDebuggerSettingManagerImpl.getInstanceImpl().getDataViewSettings().isShowLibraryStackFrames();
    // Register the restore before changing the setting, so teardown always puts back the value
    // read above.
    disposeOnTearDown(() -> {
      XDebuggerSettingManagerImpl.getInstanceImpl().getDataViewSettings().setShowLibraryStackFrames(origValue);
    });
    XDebuggerSettingManagerImpl.getInstanceImpl().getDataViewSettings().setShowLibraryStackFrames(value);
  }

  private void checkIsInMainCppMain() throws IOException {
    XDebuggerAssertions.assertCurrentPosition(getSession(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, -1);
    CidrStackFrame currentStackFrame = (CidrStackFrame)getSession().getCurrentStackFrame();
    String functionName = currentStackFrame.getFrame().getFunction();
    // The word boundary accepts "main" or "main(int, char**)" but rejects names like "mainLoop".
    Assertions.assertThat(functionName).matches("^main\\b.*");
  }
}
