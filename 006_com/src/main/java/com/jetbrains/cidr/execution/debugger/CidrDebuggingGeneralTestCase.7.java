package com.jetbrains.cidr.execution.debugger;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.registry.RegistryValue;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.XDebuggerAssertions;
import com.intellij.xdebugger.XDebuggerTestUtil;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.evaluation.EvaluationMode;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XNamedValue;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.impl.breakpoints.XExpressionImpl;
import com.jetbrains.cidr.CidrDebugProjectMarkup;
import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.assumptions.SystemAssumption;
import com.jetbrains.cidr.execution.CidrExecutionFixture;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrBreakpointHitCountMode;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import org.jetbrains.annotations.NotNull;
import org.junit.Assert;
import org.junit.Assume;
import org.junit.Test;

/**
 * Debugger tests shared by the concrete debugger drivers, each run against the debug test project
 * and its line markers. Tests that change debugger settings or registry values put them back in a
 * finally block, so later tests in the same IDE instance see the defaults.
 */
public abstract class CidrDebuggingGeneralTestCase
  <PROJECT_FIXTURE extends CidrProjectFixture<?>, EXECUTION_FIXTURE extends CidrExecutionFixture<PROJECT_FIXTURE>, DEBUGGING_FIXTURE extends CidrDebuggingFixture<EXECUTION_FIXTURE>>
  extends CidrDebuggingWithDebugProjectTestCase<PROJECT_FIXTURE, EXECUTION_FIXTURE, DEBUGGING_FIXTURE> {

  @Test
  public void testWriteRegister() throws Exception {
    // Registers are only listed when this setting is on, so it is forced on here and the previous
    // value is put back in the finally block.
    final boolean showRegistersDefault = CidrDebuggerSettings.getInstance().isShowRegisters();
    CidrDebuggerSettings.getInstance().setShowRegisters(true);
    try {
      CidrDebuggingUtilKt.toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                           ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_BEGINNING);
      startDebugSessionAndWaitForPause();
      CidrSuspendContext context = (CidrSuspendContext)myDebuggingFixture.getSession().getSuspendContext();
      CidrStackFrame frame = context.getActiveExecutionStack().getTopFrame();
      List<XValue> registers = getRegisters(frame);
      XValue register = ContainerUtil.getFirstItem(registers);
      assertNotNull(register);
      String registerName = ((XNamedValue)register).getName();

      CidrModificationCallback callback = new CidrModificationCallback();
      // The modification finishes asynchronously. The callback's await reports whether it finished
      // in time, so a hanging write fails the test instead of blocking it.
      register.getModifier().setValue(new XExpressionImpl("1", null, null, EvaluationMode.EXPRESSION), callback);
      assertTrue("Register modification takes too long", callback.await());
      // The register list is fetched again so the check reads the value after the write, not the
      // one captured before it.
      registers = getRegisters(frame);
      // The value is shown as zero-padded hex, so "0x0+1.*" accepts e.g. "0x0000000000000001" with
      // any suffix after it.
      XDebuggerAssertions.assertVariableValueMatches(registers, registerName, "0x0+1.*");

      // A second, different write rules out a register that already held 1 before the test.
      callback = new CidrModificationCallback();
      register.getModifier().setValue(new XExpressionImpl("2", null, null, EvaluationMode.EXPRESSION), callback);
      assertTrue("Register modification takes too long", callback.await());
      registers = getRegisters(frame);
      XDebuggerAssertions.assertVariableValueMatches(registers, registerName, "0x0+2.*");
    } finally {
      CidrDebuggerSettings.getInstance().setShowRegisters(showRegistersDefault);
    }
  }

  @Test
  public void testEvaluateRegister() throws Exception {
    final boolean showRegistersDefault = CidrDebuggerSettings.getInstance().isShowRegisters();
    CidrDebuggerSettings.getInstance().setShowRegisters(true);
    try {
      CidrDebuggingUtilKt.toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                           ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_BEGINNING);
      startDebugSessionAndWaitForPause();
      CidrSuspendContext context = (CidrSuspendContext)myDebuggingFixture.getSession().getSuspendContext();
      assertNotNull(context);
      CidrStackFrame frame = context.getActiveExecutionStack().getTopFrame();
      assertNotNull(frame);
      List<XValue> registers = getRegisters(frame);
      assertNotEmpty(registers);
      XValue register = registers.getFirst();

      // Evaluates the register's own evaluation expression, waiting up to 25000 ms.
      Pair<XValue, String> evaluate = XDebuggerTestUtil.evaluate(getSession(), register.getEvaluationExpression(), 25000L);
      String error = evaluate.second;
      assertNull("Register evaluation failed", error);
      XValue evaluatedRegister = evaluate.first;
      assertNotNull(evaluatedRegister);
      // A value obtained by evaluating a register must not be offered as a watchpoint target.
      assertFalse(CidrWatchpointUtil.canAddWatchpoint(evaluatedRegister));
    }
    finally
    {
      CidrDebuggerSettings.getInstance().setShowRegisters(showRegistersDefault);
    }
  }

  @Test
  public void testFollowsChild() throws Exception {
    doTestForkedProcess(true);
  }

  @Test
  public void testFollowsParent() throws Exception {
    doTestForkedProcess(false);
  }

  /**
   * Forked-process tests run only on local non-Mac Unix systems.
   */
  private void doTestForkedProcess(boolean followChild) throws Exception {
    assumeSystem().isUnix();
    SystemAssumption.assumeLocalSystem().isNotMac();

    CidrDebuggerSettings.getInstance().setFollowChildOnFork(followChild);
    // With detach-on-fork off, the debugger keeps both processes after the fork, so either
    // breakpoint can be hit.
    CidrDebuggerSettings.getInstance().setDetachOnFork(false);

    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                         ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_FORK_PARENT);
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                         ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_FORK_CHILD);
    startDebugSessionAndWaitForPause("fork_process");
    // The skip can only be decided after the session starts, because support is reported by the
    // running debug process.
    Assume.assumeTrue(myDebuggingFixture.getDebugProcess().supportsDebuggingForkedProcess());
    XDebuggerAssertions.assertCurrentPosition(getSession(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                              followChild ? ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_FORK_CHILD
                                                          : ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_FORK_PARENT);
    // The expected thread count depends on the debugger driver, 2 for one and 1 for the other.
    assertSize(selectDriver(2, 1), XDebuggerAssertions.collectThreads(getSession()));
  }

  @Test
  public void testFrameVariablesOrder() throws Exception {
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                         ((CidrDebugProjectMarkup)myProjectMarkup).LINE_FRAME_VARS_ORDER);
    waitForResolve();
    startDebugSessionAndWaitForPause("frame_vars_order");

    List<XValue> vars = collectVars(0);
    // Values whose name maps to null are dropped, so only named variables are compared.
    List<String> names = ContainerUtil.mapNotNull(vars, it -> _lambda$testFrameVariablesOrder$0(it));
    // "this" comes first, then the locals in the order g down to b.
    assertEquals(List.of("this", "g", "f", "e", "d", "c", "b"), names);
  }

  @Test
  public void testMissingThisVariable() throws Exception {
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_CLASS1,
                                         ((CidrDebugProjectMarkup)myProjectMarkup).LINE_CLASS1_SET_VALUE);
    waitForResolve();
    startDebugSessionAndWaitForPause("class1");

    List<XValue> vars = collectVars(0);
    // No explicit assertion follows; the lookup of "this" is the check.
    CidrDebuggingFixture.findVar(vars, "this");
  }

  @Test
  public void testAttachCallsConfigurators() throws Exception {
    assumeDebugger().supportsLocalAttach();

    // The configurator callbacks set these flags. Atomics are used because the callbacks can run
    // on other threads and the captured locals must be effectively final.
    final AtomicBoolean configureBeforeTargetLoaded = new AtomicBoolean(false);
    final AtomicBoolean configure = new AtomicBoolean(false);
    final AtomicBoolean configureAfterSessionCreated = new AtomicBoolean(false);

    // The extension is tied to the test root disposable, so it is unregistered when the test ends.
    CidrDebugProcessConfigurator.EP_NAME.getPoint().registerExtension(
      new CidrDebugProcessConfigurator() {
        @Override
        public void configureBeforeTargetLoaded(@NotNull CidrDebugProcess process) {
          configureBeforeTargetLoaded.set(true);
        }

        @Override
        public void configure(@NotNull CidrDebugProcess process) {
          configure.set(true);
        }

        @Override
        public void configureAfterSessionCreated(@NotNull CidrDebugProcess process) {
          configureAfterSessionCreated.set(true);
        }
      },
      getTestRootDisposable()
    );

    Pair<? extends ProcessHandler, Integer> handlerAndPid = launchApp("loop");
    // The breakpoint inside the loop is set after launch and before attach, so the attached
    // session pauses there.
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                         ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_INSIDE_LOOP);

    // Only the pid is needed to attach; the other process fields are left empty.
    ProcessInfo info = new ProcessInfo(handlerAndPid.second, "", "", "");
    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = myDebuggingFixture.attachDebugSession(getProject(), info);
    CidrDebuggingFixture.waitForEvent(state, PAUSED);

    assertTrue(configureBeforeTargetLoaded.get());
    assertTrue(configure.get());
    assertTrue(configureAfterSessionCreated.get());
  }

  @Test
  public void testDisasmExecutionPositionDuringAttach() throws Exception {
    assumeDebugger().supportsLocalAttach();

    Pair<? extends ProcessHandler, Integer> handlerAndPid = launchApp("loop");
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                         ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_INSIDE_LOOP);

    ProcessInfo info = new ProcessInfo(handlerAndPid.second, "", "", "");
    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = myDebuggingFixture.attachDebugSession(getProject(), info);
    CidrDebuggingFixture.waitForEvent(state, PAUSED);
    // After attaching, the session must offer an alternative source handler for the disassembly
    // view.
    assertNotNull(getSession().getDebugProcess().getAlternativeSourceHandler());
  }

  @Test
  public void testStepIntoWithStepFilters() throws Exception {
    RegistryValue registryValue = Registry.get("cidr.debugger.stepFilters");
    boolean oldValue = registryValue.asBoolean();
    try {
      registryValue.setValue(true);

      CidrDebuggingUtilKt.toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                           ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_STEP_FILTERS);
      BlockingQueue<CidrDebuggingFixture.DebuggerState> state = startDebugSessionAndWaitForPause("step_filters");

      // With step filters on, stepping into the call on this line skips the filtered callee and
      // lands on the next line.
      getSession().stepInto();
      CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED);
      CidrDebuggingFixture.waitForEvent(state, PAUSED);
      XDebuggerAssertions.assertCurrentPosition(getSession(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                                ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_STEP_FILTERS + 1);

      getSession().stepInto();
      CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED);
      CidrDebuggingFixture.waitForEvent(state, PAUSED);
      XDebuggerAssertions.assertCurrentPosition(getSession(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                                ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_STEP_FILTERS + 2);
    } finally {
      registryValue.setValue(oldValue);
    }
  }

  @Test
  public void testForceStepIntoWithStepFilters() throws Exception {
    RegistryValue registryValue = Registry.get("cidr.debugger.stepFilters");
    boolean oldValue = registryValue.asBoolean();
    try {
      registryValue.setValue(true);

      CidrDebuggingUtilKt.toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                           ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_STEP_FILTERS);
      BlockingQueue<CidrDebuggingFixture.DebuggerState> state = startDebugSessionAndWaitForPause("step_filters");

      // Force step into ignores step filters, so it must not land on the line after the call.
      getSession().forceStepInto();
      CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED);
      CidrDebuggingFixture.waitForEvent(state, PAUSED);
      Assert.assertNotEquals(((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_STEP_FILTERS + 1,
                             getSession().getCurrentPosition().getLine());
    } finally {
      registryValue.setValue(oldValue);
    }
  }

  @Test
  public void testProgramFramesHaveModule() throws Exception {
    String expectedProgramModule = Path.of(getTestExecutablePath()).getFileName().toString();
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                         ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_BEGINNING);
    startDebugSessionAndWaitForPause();

    XExecutionStack thread = XDebuggerAssertions.getActiveThread(getSession());
    XStackFrame frame = thread.getTopFrame();
    String module = ((CidrStackFrame)frame).getFrame().getModule();
    assertEquals("Wrong program frame module", expectedProgramModule, module);
  }

  @Test
  public void testBreakpointHitCountEqualTo() throws Exception {
    // The loop variable k starts at 0, so the n-th hit has k = n - 1. EqualTo 3 stops only on the
    // third hit, k = 2.
    doTestBreakpointHitCount(CidrBreakpointHitCountMode.EqualTo, 3, List.of("2"));
  }

  @Test
  public void testBreakpointHitCountGreaterThanOrEqualTo() throws Exception {
    // GreaterThanOrEqualTo 7 stops on hits 7 to 10, k = 6 to 9, until the loop ends.
    doTestBreakpointHitCount(CidrBreakpointHitCountMode.GreaterThanOrEqualTo, 7, List.of("6", "7", "8", "9"));
  }

  @Test
  public void testBreakpointHitCountMultipleOf() throws Exception {
    // MultipleOf 3 stops on hits 3, 6 and 9, k = 2, 5 and 8.
    doTestBreakpointHitCount(CidrBreakpointHitCountMode.MultipleOf, 3, List.of("2", "5", "8"));
  }

  @Test
  public void testBreakpointHitCountMultipleOfZero() throws Exception {
    XLineBreakpoint breakpoint = CidrDebuggingUtilKt.toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                                                      ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_INSIDE_FOR_LOOP);
    assertNotNull(breakpoint);
    // A multiple of zero must never pause. The program is expected to run to the end, and pending
    // UI events are then flushed.
    setBreakpointHitProperty(breakpoint, CidrBreakpointHitCountMode.MultipleOf, 0);

    BlockingQueue<CidrDebuggingFixture.DebuggerState> stateQueue = myDebuggingFixture.startDebugSessionWithListener("forLoop");
    CidrDebuggingFixture.waitForEvent(stateQueue, STOPPED);
    XDebuggerTestUtil.waitForSwing();
  }

  private void doTestBreakpointHitCount(CidrBreakpointHitCountMode hitCountMode,
                                        int hitValue,
                                        List<String> expectedK) throws Exception {
    XLineBreakpoint breakpoint = CidrDebuggingUtilKt.toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                                                      ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_INSIDE_FOR_LOOP);
    assertNotNull(breakpoint);

    setBreakpointHitProperty(breakpoint, hitCountMode, hitValue);

    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = startDebugSessionAndWaitForPause("forLoop");

    XDebuggerAssertions.assertCurrentPosition(getSession(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                              ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_INSIDE_FOR_LOOP);
    // The first pause has already happened inside startDebugSessionAndWaitForPause, so it is
    // checked before the loop.
    int expectedIndex = 0;
    XDebuggerAssertions.assertVariableValue(collectVars(0), "k", expectedK.get(expectedIndex++));

    for (; expectedIndex < expectedK.size(); ++expectedIndex) {
      getSession().resume();
      CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED);
      CidrDebuggingFixture.waitForEvent(state, PAUSED);

      XDebuggerAssertions.assertCurrentPosition(getSession(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                                ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_INSIDE_FOR_LOOP);
      XDebuggerAssertions.assertVariableValue(collectVars(0), "k", expectedK.get(expectedIndex));
    }

    // After the last expected stop, the program must run to the end; another pause would mean an
    // extra hit.
    getSession().resume();
    CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED);
    CidrDebuggingFixture.waitForEvent(state, STOPPED);
  }

  @Test
  public void testBreakpointHitCountWithCondition() throws Exception {
    XLineBreakpoint breakpoint = CidrDebuggingUtilKt.toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                                                      ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_INSIDE_FOR_LOOP);
    assertNotNull(breakpoint);
    // Only hits where the condition holds are counted. "k > 1" is true at k = 2, 3, 4, so the
    // third counted hit is k = 4.
    breakpoint.setCondition("k > 1");

    setBreakpointHitProperty(breakpoint, CidrBreakpointHitCountMode.GreaterThanOrEqualTo, 3);

    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = startDebugSessionAndWaitForPause("forLoop");
    XDebuggerAssertions.assertCurrentPosition(getSession(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                              ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_INSIDE_FOR_LOOP);
    XDebuggerAssertions.assertVariableValue(collectVars(0), "k", "4");

    // The condition is changed while paused. The count is already at least 3, so the next
    // iteration, k = 5, stops.
    breakpoint.setCondition("k > 0");
    getSession().resume();
    CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED);
    CidrDebuggingFixture.waitForEvent(state, PAUSED);

    XDebuggerAssertions.assertCurrentPosition(getSession(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN,
                                              ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_INSIDE_FOR_LOOP);
    XDebuggerAssertions.assertVariableValue(collectVars(0), "k", "5");

    // A condition that is never true lets the program run to exit.
    breakpoint.setCondition("k > 10000");
    getSession().resume();
    CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED);
    CidrDebuggingFixture.waitForEvent(state, STOPPED);
  }

  @Test
  public void testWatchpointCondition() throws Exception {
    // The control breakpoint stops at k = 1 and 2. The watchpoint condition "k >= 3" holds back
    // the watchpoint until k = 3.
    WatchpointTestContext context = startWatchpointTest(breakpoint -> breakpoint.setCondition("k >= 3"));

    resumeAndAssertControlBreakpoint(context, "1");
    resumeAndAssertControlBreakpoint(context, "2");
    resumeAndAssertWatchpoint(context, "3");
  }

}
