package com.jetbrains.cidr.execution.debugger;

import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.execution.process.UnixProcessManager;
import com.intellij.notification.Notification;
import com.intellij.notification.Notifications;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.FutureResult;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XValue;
import com.jetbrains.cidr.CidrDebugProjectMarkup;
import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.assumptions.SystemAssumption;
import com.jetbrains.cidr.execution.CidrDebuggerBundle;
import com.jetbrains.cidr.execution.CidrExecutionFixture;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DebuggerState;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;

import static com.intellij.xdebugger.XDebuggerAssertions.assertCurrentPosition;
import static com.intellij.xdebugger.XDebuggerAssertions.assertVariableValueMatches;
import static com.intellij.xdebugger.XDebuggerAssertions.assertVariablesContain;
import static com.intellij.xdebugger.XDebuggerAssertions.assertVariablesDontContain;
import static com.intellij.xdebugger.XDebuggerAssertions.collectChildren;
import static com.intellij.xdebugger.XDebuggerAssertions.collectFramesWithSelected;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.waitForEvent;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingUtilKt.toggleBreakpoint;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingUtilKt.waitForSessionToRun;
import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.Assume.assumeFalse;
import static org.junit.Assume.assumeTrue;

public abstract class CidrDebuggingGeneralTestCase<PROJECT_FIXTURE extends CidrProjectFixture<?>, EXECUTION_FIXTURE extends CidrExecutionFixture<PROJECT_FIXTURE>, DEBUGGING_FIXTURE extends CidrDebuggingFixture<EXECUTION_FIXTURE>>
  extends CidrDebuggingWithDebugProjectTestCase<PROJECT_FIXTURE, EXECUTION_FIXTURE, DEBUGGING_FIXTURE> {

  public void doTestSteppingThroughSourcelessFrames(@NotNull String funcentry,
                                                    int sourcelessFramesNumber,
                                                    boolean stepOverSourcelessFrames) throws Exception {
    // MSVC runtime runs skip this test.
    assumeFalse("MSVC toolchain has another tests, see doTestSteppingThroughSourcelessFramesForMSVCRuntime method",
                isMSVCRuntime());

    // Library frames must be shown, or the sourceless frames would not appear in the collected
    // stack.
    setShowLibraryStackFrames(true);

    toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_HELLO_FROM_SOURCELESS);
    BlockingQueue<DebuggerState> events = startDebugSessionAndWaitForPause(funcentry);
    assertCurrentPosition(getSession(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_HELLO_FROM_SOURCELESS);

    getSession().forceStepInto(); // step onto the call of the first sourceless function

    waitForEvent(events, DebuggerState.RESUMED);
    waitForEvent(events, DebuggerState.PAUSED);

    // The top frame's function tells the toolchains apart: if it is still hello_from_sourceless,
    // the first step only reached the call line and one more step into is needed.
    boolean isGCC = ((CidrStackFrame)getSession().getCurrentStackFrame())
      .getFrame().getFunction()
      .matches("^hello_from_sourceless\\b.*");

    if (isGCC) {
      assertCurrentPosition(getSession(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_HELLO_FROM_SOURCELESS + 1);

      getSession().forceStepInto(); // step onto the first sourceless function

      waitForEvent(events, DebuggerState.RESUMED);
      waitForEvent(events, DebuggerState.PAUSED);
    }

    int firstCheckedFrame = sourcelessFramesNumber + 1;
    // Stepping over a sourceless frame takes 3 steps under GCC and 6 otherwise; stepping out
    // leaves a frame in 1 step.
    int stepsInCheckedFrame = stepOverSourcelessFrames ? (isGCC ? 3 : 6) : 1;


    // Walks the sourceless frames from the deepest down to index 1; for example, 3 sourceless
    // frames give frameIndex 3, 2 and 1.
    for (int frameIndex = firstCheckedFrame - 1; frameIndex > 0; frameIndex--) {

      for (int stepIndex = 0; stepIndex < stepsInCheckedFrame; stepIndex++) {
        Pair<List<XStackFrame>, XStackFrame> frames = collectFramesWithSelected(getSession(), 25000);
        // The caller can be checked only when the stack holds an entry above the checked frame.
        if (frames.first.size() > frameIndex + 1) {
          String frameFunc = ((CidrStackFrame)frames.first.get(frameIndex + 1)).getFrame().getFunction();

          // On the last step of the outermost checked frame, a caller other than main skips the
          // rest of the iteration, including the step itself, so that frame gets one step fewer.
          if (frameIndex == firstCheckedFrame - 1 && stepIndex == stepsInCheckedFrame - 1 && !frameFunc.matches("^main\\b.*")) {
            continue;
          }

          // Frame index 1 is not checked against main.
          if (frameIndex != 1) {
            // the caller of the checked frame is expected to be the main function
            assertThat(frameFunc).matches("^main\\b.*");
          }
        } else {
          // Raises 3 to 4 at most once per run: after that the value is no longer 3 and this
          // branch cannot change it again.
          if (stepsInCheckedFrame == 3) {
            // the frame list is shorter than expected, so one more step is needed
            stepsInCheckedFrame = 4;
          }
        }


        // check that we are in first frame and there are no debug info
        assertNull(frames.first.get(0).getSourcePosition());

        // check that we are in the problem func
        assertThat(((CidrStackFrame)frames.first.get(0)).getFrame().getFunction()).matches("^sourceless_recurse.*");
        // Both branches must be followed by RESUMED and then PAUSED, or the next frame collection
        // sees a stale stack.
        if (stepOverSourcelessFrames) {
          getSession().stepOver(false);
        } else {
          getSession().stepOut();
        }

        waitForEvent(events, DebuggerState.RESUMED);
        waitForEvent(events, DebuggerState.PAUSED);
      }
    }

    // After the loop the top frame is still without source but belongs to main_sourceless, with or
    // without a leading underscore.
    Pair<List<XStackFrame>, XStackFrame> frames = collectFramesWithSelected(getSession(), 25000);

    // check that we are in first frame and there are no debug info
    assertNull(frames.first.get(0).getSourcePosition());

    // check that we are in the problem func
    assertThat(((CidrStackFrame)frames.first.get(0)).getFrame().getFunction()).matches("^(_)?main_sourceless\\b.*");

    // leave sourceless functions
    getSession().stepOut();

    waitForEvent(events, DebuggerState.RESUMED);
    waitForEvent(events, DebuggerState.PAUSED);
    checkIsInMainCppMain();

    // leave main function
    getSession().stepOut();
    // Stepping out of main does not pause again, so only RESUMED is awaited here.
    waitForEvent(events, DebuggerState.RESUMED);

    // the end of the session is awaited only where stepping works well with libc debug info
    if (!steppingWorksWellWithLibcDebugInfo()) return;
    waitForEvent(events, DebuggerState.STOPPED);
  }

  @Test
  public void testJumpToLine() throws Exception {
    toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_PRE_FUNC_CALL);
    BlockingQueue<DebuggerState> events = startDebugSessionAndWaitForPause("func");

    // Checked only after the session starts, because the debug process must exist to answer it.
    assumeTrue(getDebugProcess().supportsJumpToLine());

    assertCurrentPosition(getSession(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_PRE_FUNC_CALL);

    CidrStackFrame stack = (CidrStackFrame)getSession().getCurrentStackFrame();
    assertNotNull(stack);

    // jumpToLine returns false when it cannot move the thread; a true result must still be
    // followed by a resume and a pause.
    assertTrue(myDebuggingFixture.myDebugProcess.jumpToLine(stack.getThread(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_FUNC_CALL));

    waitForEvent(events, DebuggerState.RESUMED);
    waitForEvent(events, DebuggerState.PAUSED);

    assertCurrentPosition(getSession(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_FUNC_CALL);
  }

  @Test
  public void testConsoleCommandCompletionTopLevelCommand() throws Exception {
    // Console completion is checked only for the GDB and LLDB drivers.
    assumeTrue(myBackend == DebuggerDriverKind.GDB || myBackend == DebuggerDriverKind.LLDB);
    toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_BEGINNING);
    startDebugSessionAndWaitForPause();
    if (myBackend == DebuggerDriverKind.GDB) {
      doTestCompleteConsoleCommand("inf", "info", "inferior");
      doTestCompleteConsoleCommand("bre", "break", "break-range");
      doTestCompleteConsoleCommand("break", "break", "break-range");
      doTestCompleteConsoleCommand("break-", "break-range");
    }
    else {
      doTestCompleteConsoleCommand("break", "breakpoint");
      doTestCompleteConsoleCommand("pr", "process");
      doTestCompleteConsoleCommand("disa", "disassemble");
    }
  }

  @Test
  public void testConsoleCommandCompletionCursorBeforeEndOfCommand() throws Exception {
    assumeTrue(myBackend == DebuggerDriverKind.GDB || myBackend == DebuggerDriverKind.LLDB);
    toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_BEGINNING);
    startDebugSessionAndWaitForPause();
    if (myBackend == DebuggerDriverKind.GDB) {
      // Caret 3 in "infer" completes only the prefix "inf", so both info and inferior are
      // expected.
      doTestCompleteConsoleCommand("infer", 3, "info", "inferior");
      doTestCompleteConsoleCommand("break-", 3, "break", "break-range");
    }
    else {
      doTestCompleteConsoleCommand("breakpo", 5, "breakpoint");
      doTestCompleteConsoleCommand("proc", 2, "process");
      doTestCompleteConsoleCommand("disasse", 4, "disassemble");
    }
  }

  @Test
  public void testConsoleCommandCompletionSubcommand() throws Exception {
    assumeTrue(myBackend == DebuggerDriverKind.GDB || myBackend == DebuggerDriverKind.LLDB);
    toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_BEGINNING);
    startDebugSessionAndWaitForPause();
    if (myBackend == DebuggerDriverKind.GDB) {
      doTestCompleteConsoleCommand("info pr", "pretty-printer", "probes", "proc", "program");
    }
    else {
      doTestCompleteConsoleCommand("breakpoint l", "list");
    }
  }

  /**
   * Puts the caret at the end of the command.
   */
  protected void doTestCompleteConsoleCommand(@NotNull String command, String @NotNull ... expectedCompletions) {
    doTestCompleteConsoleCommand(command, command.length(), expectedCompletions);
  }

  /**
   * Checks the completions of the command, both as given and with a leading space.
   */
  protected void doTestCompleteConsoleCommand(@NotNull String command, int caretOffset, String @NotNull ... expectedCompletions) {
    CidrDebugProcess process = (CidrDebugProcess)getSession().getDebugProcess();

    ProgressIndicator dummy = new EmptyProgressIndicator();

    List<String> completions = process.completeConsoleCommand(command, caretOffset, dummy).list;
    assertContainsElements(completions, Arrays.asList(expectedCompletions));

    // The leading space shifts the caret by one; for example, "inf" with caret 3 becomes " inf"
    // with caret 4.
    List<String> spaceCompletions = process.completeConsoleCommand(" " + command, 1 + caretOffset, dummy).list;
    assertContainsElements(spaceCompletions, Arrays.asList(expectedCompletions));
  }

  @NotNull
  private String getExpectedPromptValue() {
    // The expected prompt is chosen by the driver in use.
    return selectDriver("(gdb) ", "(lldb) ");
  }

  @Test
  public void testConsolePromptHidingOnResume() throws Exception {
    toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_BEGINNING);
    BlockingQueue<DebuggerState> events = startDebugSessionAndWaitForPause("loop");

    // Lets pending debugger and UI events settle, so the prompt read below is current.
    myDebuggingFixture.waitForDebuggerAndSwingEvents();

    CidrDebugProcess process = (CidrDebugProcess)getSession().getDebugProcess();
    // Sessions without a debugger console skip the test instead of failing.
    assumeTrue("Debug console is not supported", process.getDebuggerConsole() != null);
    assertEquals(getExpectedPromptValue(), process.getDebuggerConsole().getPrompt());

    getSession().resume();
    waitForEvent(events, DebuggerState.RESUMED);

    myDebuggingFixture.waitForDebuggerAndSwingEvents();
    // While the process runs, the console shows an empty prompt.
    assertEquals("", process.getDebuggerConsole().getPrompt());
  }

  @Test
  public void testConsolePromptOnBreak() throws Exception {
    toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_BEGINNING);
    toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_ENDING);
    BlockingQueue<DebuggerState> events = startDebugSessionAndWaitForPause();

    myDebuggingFixture.waitForDebuggerAndSwingEvents();

    CidrDebugProcess process = (CidrDebugProcess)getSession().getDebugProcess();
    assumeTrue("Debug console is not supported", process.getDebuggerConsole() != null);
    assertEquals(getExpectedPromptValue(), process.getDebuggerConsole().getPrompt());

    getSession().resume();
    waitForEvent(events, DebuggerState.RESUMED);
    waitForEvent(events, DebuggerState.PAUSED);

    myDebuggingFixture.waitForDebuggerAndSwingEvents();

    assertEquals(getExpectedPromptValue(), process.getDebuggerConsole().getPrompt());

    getSession().resume();
    waitForEvent(events, DebuggerState.RESUMED);
    waitForEvent(events, DebuggerState.STOPPED);

    myDebuggingFixture.waitForDebuggerAndSwingEvents();

    // After the process ends, the prompt stays empty.
    assertEquals("", process.getDebuggerConsole().getPrompt());
  }

  @Test
  public void testDebuggerCrashNotification() throws Exception {
    doTestDebuggerCrash(false);
  }

  @Test
  public void testDebuggerCrashNotificationOnBreakpoint() throws Exception {
    doTestDebuggerCrash(true);
  }

  public void doTestDebuggerCrash(boolean useBreakpoint) throws Exception {
    // Sending a signal by pid needs a Unix host and a local system that is not Windows.
    assumeSystem().isUnix();
    SystemAssumption.assumeLocalSystem().isNotWindows();

    BlockingQueue<DebuggerState> events;
    if (useBreakpoint) {
      toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_INSIDE_LOOP);
      events = startDebugSessionAndWaitForPause("loop");
    }
    else {
      events = myDebuggingFixture.startDebugSession("loop");
      waitForSessionToRun(getDebugProcess());
    }

    // The listener is registered before the kill, so a notification sent right after the crash is
    // not missed.
    FutureResult<Notification> future = new FutureResult<>();
    // The connection is bound to the test root disposable and ends with the test.
    getProject().getMessageBus().connect(getTestRootDisposable()).subscribe(Notifications.TOPIC, new Notifications() {
      @Override
      public void notify(@NotNull Notification notification) {
        String content = notification.getContent();
        // Only a notification that names SIGKILL and has a Restart link completes the future.
        if (content.contains("SIGKILL") && content.contains("<a href=\"Restart\">")) {
          future.set(notification);
        }
      }
    });

    // kill the debugger process itself
    BaseProcessHandler<?> processHandler = getDebugProcess().getDriverInTests().getProcessHandler();
    // This is the pid of the debugger driver process, not of the program being debugged.
    long pid = processHandler.getProcess().pid();

    // The pid is narrowed to int for sendSignal; 9 is SIGKILL.
    UnixProcessManager.sendSignal((int)pid, 9 /*SIGKILL*/);
    assertTrue("Expected debugger process to terminate due to SIGKILL",
               CidrDebuggingFixture.waitFor(processHandler));

    myDebuggingFixture.waitForDebuggerAndSwingEvents();
    // The session must report STOPPED once its driver has died.
    waitForEvent(events, DebuggerState.STOPPED);

    // A null result means no matching notification arrived in time.
    assertNotNull(CidrDebuggingFixture.waitFor(future));
  }

  @Test
  public void testCollectingReturnValue() throws Exception {
    toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_GET_STRUCT_POINTER);
    BlockingQueue<DebuggerState> events = startDebugSessionAndWaitForPause("return_structs");

    getSession().stepOut();

    waitForEvent(events, DebuggerState.RESUMED);
    waitForEvent(events, DebuggerState.PAUSED);

    CidrSuspendContext suspendContext = (CidrSuspendContext)myDebuggingFixture.getSession().getSuspendContext();

    List<XStackFrame> frames = myDebuggingFixture.collectFrames(suspendContext.getActiveExecutionStack());

    List<XValue> firstFrameVars = collectChildren(frames.get(0));
    // After stepping out, the returned value is shown among the variables of the top frame only.
    assertVariablesContain(firstFrameVars, CidrDebuggerBundle.message("debug.function.return.value"));

    // Starts at 1 because only frame 0 may hold the return value.
    for (int i = 1; i < frames.size(); i++) {
      List<XValue> frameVars = collectChildren(frames.get(i));
      assertVariablesDontContain(frameVars, CidrDebuggerBundle.message("debug.function.return.value"));
    }
  }

  @Test
  public void testReadRegisters() throws Exception {
    // The user setting is saved here and restored in finally, so other tests see the value they
    // started with.
    boolean defaultSetting = CidrDebuggerSettings.getInstance().isShowRegisters();

    CidrDebuggerSettings.getInstance().setShowRegisters(true);
    try {
      toggleBreakpoint(getProject(), ((CidrDebugProjectMarkup)myProjectMarkup).FILE_MAIN, ((CidrDebugProjectMarkup)myProjectMarkup).LINE_MAIN_BEGINNING);
      startDebugSessionAndWaitForPause();

      CidrSuspendContext suspendContext = (CidrSuspendContext)myDebuggingFixture.getSession().getSuspendContext();
      CidrStackFrame frame = (CidrStackFrame)suspendContext.getActiveExecutionStack().getTopFrame();

      List<XValue> registers = getRegisters(frame);
      assertNotEmpty(registers);

      // No register may be offered as a watchpoint target.
      assertFalse(ContainerUtil.exists(registers, value -> CidrWatchpointUtil.canAddWatchpoint(value)));

      // Register value formats are checked only for the GDB and LLDB drivers.
      if (myBackend == DebuggerDriverKind.GDB || myBackend == DebuggerDriverKind.LLDB) {
        for (XValue register : registers) {
          // Each register value must start with a lowercase hex number such as 0x1f.
          assertVariableValueMatches(register, null, null, "0x[0-9a-f]+.*", null, null);
        }
      }
    }
    finally {
      CidrDebuggerSettings.getInstance().setShowRegisters(defaultSetting);
    }
  }
}
