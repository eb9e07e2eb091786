package com.jetbrains.cidr.execution.debugger;

import com.intellij.testFramework.EdtTestUtil;
import com.intellij.testFramework.PlatformTestUtil;
import com.intellij.testFramework.TestModeFlags;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerAssertions;
import com.intellij.xdebugger.XDebuggerBundle;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.SuspendPolicy;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.impl.XDebugSessionImpl;
import com.intellij.xdebugger.impl.breakpoints.XBreakpointBase;
import com.jetbrains.cidr.CidrDebugProjectMarkup;
import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.execution.CidrExecutionFixture;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DebuggerState;
import com.jetbrains.cidr.execution.debugger.backend.LLWatchpoint.AccessType;
import com.jetbrains.cidr.execution.debugger.backend.LLWatchpoint.Lifetime;
import com.jetbrains.cidr.execution.debugger.backend.gdb.GDBDriver;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrBreakpointHitCountMode;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrWatchpointHandler;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrWatchpointType.CidrWatchpointProperties;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static com.intellij.xdebugger.XDebuggerAssertions.assertCurrentPosition;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DebuggerState.PAUSED;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DebuggerState.RESUMED;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.findVar;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.waitForEvent;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingUtilKt.toggleBreakpoint;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingUtilKt.waitForConditionOrFail;
import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.Assume.assumeTrue;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;

public abstract class CidrDebuggingGeneralTestCase<PROJECT_FIXTURE extends CidrProjectFixture<?>,
  EXECUTION_FIXTURE extends CidrExecutionFixture<PROJECT_FIXTURE>,
  DEBUGGING_FIXTURE extends CidrDebuggingFixture<EXECUTION_FIXTURE>>
  extends CidrDebuggingWithDebugProjectTestCase<PROJECT_FIXTURE, EXECUTION_FIXTURE, DEBUGGING_FIXTURE> {

  @Test
  public void testWatchpointDisabledConditionHitCountAndLogExpression() throws Exception {
    // Condition, hit count and log expression are all set but disabled, so the first write (k=1)
    // must suspend and nothing may be logged.
    WatchpointTestContext context = startWatchpointTest(breakpoint -> {
      breakpoint.setCondition("k > 100");
      XBreakpointBase<?, ?, ?> breakpointBase = assertInstanceOf(breakpoint, XBreakpointBase.class);
      breakpointBase.setConditionEnabled(false);

      CidrWatchpointProperties properties = breakpoint.getProperties();
      assertNotNull(properties);
      properties.setHitCountEnabled(false);
      properties.setHitCountMode(CidrBreakpointHitCountMode.EqualTo);
      properties.setHitCountValue(3);

      breakpoint.setLogExpression("k + 2000");
      breakpointBase.setLogExpressionEnabled(false);
    });

    String consoleTextBeforeHit = myDebuggingFixture.getConsoleText();

    resumeAndAssertWatchpoint(context, "1");

    assertFalse(consoleTextDelta(consoleTextBeforeHit).contains("k + 2000"));
  }

  @Test
  public void testDisabledWatchpointCanBeEnabled() throws Exception {
    WatchpointTestContext context = startWatchpointTest(breakpoint -> {
    });

    // Disabling must remove the backend codepoints, so the next write (k=1) stops only at the
    // control line. Re-enabling must reinstall them before k=2.
    context.watchpoint.setEnabled(false);
    drainDebuggerCommands();
    assertEmpty(getWatchpointHandler().getCodepointIds(context.watchpoint));
    resumeAndAssertControlBreakpoint(context, "1");

    context.watchpoint.setEnabled(true);
    drainDebuggerCommands();
    assertNotEmpty(getWatchpointHandler().getCodepointIds(context.watchpoint));
    resumeAndAssertWatchpoint(context, "2");
  }

  @Test
  public void testWatchpointHitCountEqualTo() throws Exception {
    // EqualTo 3 suspends only on the third write. The loop stops at the control line with k=1 and
    // k=2, at the watchpoint with k=3, then at the control line again with k=3 and k=4.
    WatchpointTestContext context = startWatchpointTest(breakpoint -> setWatchpointHitProperty(breakpoint, CidrBreakpointHitCountMode.EqualTo, 3));

    resumeAndAssertControlBreakpoint(context, "1");
    resumeAndAssertControlBreakpoint(context, "2");
    resumeAndAssertWatchpoint(context, "3");
    resumeAndAssertControlBreakpoint(context, "3");
    resumeAndAssertControlBreakpoint(context, "4");
  }

  @Test
  public void testWatchpointHitCountGreaterThanOrEqualTo() throws Exception {
    WatchpointTestContext context =
      startWatchpointTest(breakpoint -> setWatchpointHitProperty(breakpoint, CidrBreakpointHitCountMode.GreaterThanOrEqualTo, 3));

    resumeAndAssertControlBreakpoint(context, "1");
    resumeAndAssertControlBreakpoint(context, "2");
    resumeAndAssertWatchpoint(context, "3");
    // After the first qualifying hit at k=3, removing the control breakpoint means the next stop
    // must be the watchpoint at k=4.
    removeWatchpointControlBreakpoint();
    resumeAndAssertWatchpoint(context, "4");
  }

  @Test
  public void testWatchpointHitCountMultipleOf() throws Exception {
    WatchpointTestContext context = startWatchpointTest(breakpoint -> setWatchpointHitProperty(breakpoint, CidrBreakpointHitCountMode.MultipleOf, 3));

    resumeAndAssertControlBreakpoint(context, "1");
    resumeAndAssertControlBreakpoint(context, "2");
    resumeAndAssertWatchpoint(context, "3");
    // With the control line gone, MultipleOf 3 skips writes 4 and 5 and stops at the sixth, k=6.
    removeWatchpointControlBreakpoint();
    resumeAndAssertWatchpoint(context, "6");
  }

  @Test
  public void testWatchpointHitCountWithCondition() throws Exception {
    WatchpointTestContext context = startWatchpointTest(breakpoint -> {
      // The condition rejects the write of k=1, so counting starts at k=2. The third counted hit
      // is k=4, and earlier values stop only at the control line.
      breakpoint.setCondition("k > 1");
      setWatchpointHitProperty(breakpoint, CidrBreakpointHitCountMode.GreaterThanOrEqualTo, 3);
    });

    resumeAndAssertControlBreakpoint(context, "1");
    resumeAndAssertControlBreakpoint(context, "2");
    resumeAndAssertControlBreakpoint(context, "3");
    resumeAndAssertWatchpoint(context, "4");
  }

  @Test
  public void testWatchpointDoesNotSuspendAndLogsMessage() throws Exception {
    WatchpointTestContext context = startWatchpointTest(breakpoint -> {
      breakpoint.setSuspendPolicy(SuspendPolicy.NONE);
      breakpoint.setLogMessage(true);
    });

    String consoleTextBeforeHit = myDebuggingFixture.getConsoleText();
    // With SuspendPolicy.NONE the hit logs but does not pause, so the next stop is the control
    // line with k=1.
    resumeAndAssertControlBreakpoint(context, "1");

    assertConsoleContains(consoleTextBeforeHit, XDebuggerBundle.message("xbreakpoint.reached.text"));
  }

  @Test
  public void testWatchpointDoesNotSuspendAndLogsExpression() throws Exception {
    WatchpointTestContext context = startWatchpointTest(breakpoint -> {
      breakpoint.setSuspendPolicy(SuspendPolicy.NONE);
      breakpoint.setLogExpression("k + 1000");

      XBreakpointBase<?, ?, ?> breakpointBase = assertInstanceOf(breakpoint, XBreakpointBase.class);
      breakpointBase.setLogExpressionEnabled(true);
    });

    String consoleTextBeforeHit = myDebuggingFixture.getConsoleText();
    resumeAndAssertControlBreakpoint(context, "1");

    assertConsoleContains(consoleTextBeforeHit, "k + 1000 = ");
    // For the first write, k + 1000 evaluates to 1001.
    assertConsoleContains(consoleTextBeforeHit, "1001");
  }

  @Test
  public void testWatchpointLogsStack() throws Exception {
    WatchpointTestContext context = startWatchpointTest(breakpoint -> breakpoint.setLogStack(true));

    String consoleTextBeforeHit = myDebuggingFixture.getConsoleText();
    // The flag is saved and restored in finally so a failed assertion does not leak the changed
    // flag into later tests.
    Boolean previousFlag = TestModeFlags.get(CidrDebuggerTestFlags.BYPASS_VIEWS_UPDATES_DISABLED_IN_TESTS);
    TestModeFlags.set(CidrDebuggerTestFlags.BYPASS_VIEWS_UPDATES_DISABLED_IN_TESTS, true);
    try {
      resumeAndAssertWatchpoint(context, "1");
      assertConsoleContains(consoleTextBeforeHit, "Stack: ");
    } finally {
      TestModeFlags.set(CidrDebuggerTestFlags.BYPASS_VIEWS_UPDATES_DISABLED_IN_TESTS, previousFlag);
    }
  }

  @Test
  public void testTemporaryWatchpointIsRemovedAfterHit() throws Exception {
    WatchpointTestContext context = startWatchpointTest(breakpoint -> {
      XBreakpointBase<?, ?, ?> breakpointBase = assertInstanceOf(breakpoint, XBreakpointBase.class);
      breakpointBase.setTemporary(true);
    });

    resumeAndAssertWatchpoint(context, "1");

    // The temporary watchpoint is removed after its first hit. Wait for it to leave the breakpoint
    // manager, then drain so that the removal reaches the backend.
    resumeAndAssertControlBreakpoint(context, "1");
    waitForConditionOrFail(25000L, () -> !Arrays.asList(XDebuggerManager.getInstance(getProject()).getBreakpointManager().getAllBreakpoints()).contains(context.watchpoint));
    drainDebuggerCommands();
    assertEmpty(getWatchpointHandler().getCodepointIds(context.watchpoint));

    // With the watchpoint gone, the k=2 write must not stop anywhere but the control line.
    resumeAndAssertControlBreakpoint(context, "2");
  }

  private @NotNull WatchpointTestContext startWatchpointTest(@NotNull Consumer<XBreakpoint<CidrWatchpointProperties>> configure)
  throws Exception {
    // The control breakpoint is placed before the session starts; the session must first pause
    // there with k in scope.
    XLineBreakpoint<?> controlBreakpoint = toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_WATCHPOINT_CONTROL);
    assertNotNull(controlBreakpoint);

    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause("forLoop");
    assertCurrentPosition(getSession(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_WATCHPOINT_CONTROL);

    // Backends without watchpoint support, or a k that cannot be watched, skip the test instead of
    // failing it.
    assumeTrue("Watchpoints are not supported", getDebugProcess().supportsWatchpoints());
    XValue variable = findVar(collectVars(0), "k");
    assertNotNull(variable);
    assumeTrue("Cannot create a watchpoint for k", CidrWatchpointUtil.canAddWatchpoint(variable));

    XBreakpoint<CidrWatchpointProperties> watchpoint = CidrWatchpointUtil.addWatchpoint(variable, AccessType.WRITE, Lifetime.STACK_FRAME);
    assertNotNull(watchpoint);

    configure.accept(watchpoint);
    // Drain before checking, so that a backend error or missing codepoint from the configuration
    // is visible.
    drainDebuggerCommands();

    CidrWatchpointProperties properties = watchpoint.getProperties();
    assertNotNull(properties);
    assertNull(properties.getError());
    assertNotEmpty(getWatchpointHandler().getCodepointIds(watchpoint));

    return new WatchpointTestContext(state, watchpoint);
  }

  private void resumeAndAssertControlBreakpoint(@NotNull WatchpointTestContext context, @NotNull String expectedK) throws InterruptedException {
    resumeAndWaitForPause(context.state);
    // The control stop is a line breakpoint, so no non-line breakpoint should be active; this
    // tells it apart from a watchpoint stop.
    assertNull(((XDebugSessionImpl)getSession()).getActiveNonLineBreakpoint());
    XDebuggerAssertions.assertVariableValue(collectVars(0), "k", expectedK);
  }

  private void resumeAndAssertWatchpoint(@NotNull WatchpointTestContext context, @NotNull String expectedK) throws Exception {
    resumeAndWaitForPause(context.state);
    // The pause event can arrive before the session records the hit watchpoint, so poll for up to
    // 25 s before the strict identity check.
    waitForConditionOrFail(25000L, () -> context.watchpoint == ((XDebugSessionImpl)getSession()).getActiveNonLineBreakpoint());
    assertSame(context.watchpoint, ((XDebugSessionImpl)getSession()).getActiveNonLineBreakpoint());
    XDebuggerAssertions.assertVariableValue(evaluate("k").first, "result", expectedK);
  }

  /**
   * Waits for RESUMED before PAUSED so that the pause seen belongs to this resume.
   */
  private void resumeAndWaitForPause(@NotNull BlockingQueue<DebuggerState> state) throws InterruptedException {
    getSession().resume();
    waitForEvent(state, DebuggerState.RESUMED);
    waitForEvent(state, DebuggerState.PAUSED);
  }

  private void removeWatchpointControlBreakpoint() {
    // Toggling the existing line breakpoint removes it; a null result shows it was removed, not
    // re-created.
    assertNull(toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_WATCHPOINT_CONTROL));
  }

  /**
   * Posts a no-op command and blocks up to 25 s for its result. Callers use it so that breakpoint
   * changes made just before have reached the backend before codepoint ids or errors are checked.
   */
  private void drainDebuggerCommands() throws Exception {
    ((CidrDebugProcess)getDebugProcess()).postCommand((CidrDebugProcess.DebuggerCommand)driver -> null).get(25000L, TimeUnit.MILLISECONDS);
  }

  private @NotNull CidrWatchpointHandler getWatchpointHandler() {
    for (XBreakpointHandler<?> handler : ((CidrDebugProcess)getDebugProcess()).getBreakpointHandlers()) {
      if (handler instanceof CidrWatchpointHandler) {
        return (CidrWatchpointHandler)handler;
      }
    }

    // Watchpoint tests need this handler; reaching here is a test failure, not a skip.
    throw new AssertionError("CidrWatchpointHandler is not registered");
  }

  /**
   * Precondition: console text is only appended, so the earlier snapshot must be a prefix. The
   * delta is the text after it.
   */
  private @NotNull String consoleTextDelta(@NotNull String previousText) {
    String currentText = myDebuggingFixture.getConsoleText();
    assertTrue(currentText.startsWith(previousText));
    return currentText.substring(previousText.length());
  }

  private void assertConsoleContains(@NotNull String previousText, @NotNull String expectedText) {
    try {
      waitForConditionOrFail(25000L, () -> {
        // flush pending EDT events so that the console text is up to date
        EdtTestUtil.runInEdtAndWait(PlatformTestUtil::dispatchAllEventsInIdeEventQueue);

        return consoleTextDelta(previousText).contains(expectedText);
      });
    } catch (AssertionError e) {
      // On timeout, rethrow with the actual delta so the failure shows what was printed.
      throw new AssertionError("Expected console output to contain '" + expectedText + "', actual delta:\n" + consoleTextDelta(previousText), e);
    }

    assertThat(consoleTextDelta(previousText)).contains(expectedText);
  }

  private static void setWatchpointHitProperty(@NotNull XBreakpoint<CidrWatchpointProperties> breakpoint,
                                               @NotNull CidrBreakpointHitCountMode mode,
                                               int hitValue) {
    CidrWatchpointProperties properties = breakpoint.getProperties();
    assertNotNull(properties);
    properties.setHitCountEnabled(true);
    properties.setHitCountMode(mode);
    properties.setHitCountValue(hitValue);
  }

  @Test
  public void testStopStepOverOnFunctionFinish() throws Exception {
    testStopSteppingOnFunctionFinish(s -> s.stepOver(false));
  }

  @Test
  public void testStopStepInOnFunctionFinish() throws Exception {
    testStopSteppingOnFunctionFinish(s -> s.stepInto());
  }

  private void testStopSteppingOnFunctionFinish(@NotNull Consumer<XDebugSession> stepAction) throws Exception {
    toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_NESTED_CALL1);
    toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_NESTED_CALL2);
    toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_NESTED_CALL3);

    BlockingQueue<DebuggerState> state = myDebuggingFixture.startDebugSessionWithListener("nested_calls");
    waitForEvent(state, PAUSED);

    // The GDB version can only be read once the driver exists, so this check comes after the
    // session starts.
    if (myBackend == DebuggerDriverKind.GDB) {
      assumeTrue("Stop on function finish requires custom gdb/mi commands supported in gdb-14+",
                 ((GDBDriver) getDebugProcess().getDriverInTests()).getGdbVersion().isOrGreaterThan(14));
    }

    XDebugSession session = getSession();
    assertCurrentPosition(session, ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_NESTED_CALL1);
    // Stepping out of each nested call must stop back on the calling line rather than run on.
    stepUntilTopFunctionChanges(session, state, stepAction);
    assertCurrentPosition(session, ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_NESTED_CALLS);

    session.resume();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    assertCurrentPosition(session, ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_NESTED_CALL2);
    stepUntilTopFunctionChanges(session, state, stepAction);
    assertCurrentPosition(session, ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_NESTED_CALLS);

    session.resume();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    assertCurrentPosition(session, ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_NESTED_CALL3);
    stepUntilTopFunctionChanges(session, state, stepAction);
    XSourcePosition position = session.getCurrentPosition();
    int line = position.getLine();
    // The last call may finish either on the calling line or on the line after it, so both are
    // accepted.
    assertTrue(line == ((CidrDebugProjectMarkup)myProjectMarkup).LINE_NESTED_CALLS || line == ((CidrDebugProjectMarkup)myProjectMarkup).LINE_AFTER_NESTED_CALLS);
  }
}
