package com.jetbrains.cidr.execution.debugger;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.testFramework.LoggedErrorProcessor;
import com.intellij.testFramework.PlatformTestUtil;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.PlatformUtils;
import com.intellij.util.ThrowableConsumer;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.impl.XDebugSessionImpl;
import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.CidrTestDataFixture;
import com.jetbrains.cidr.execution.CidrExecutionFixture;
import com.jetbrains.cidr.execution.CidrRunConfiguration;
import com.jetbrains.cidr.execution.ExecutionResult;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DebuggerState;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerCommandException;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import org.assertj.core.api.Assertions;
import org.jetbrains.annotations.NotNull;
import org.junit.Test;

import static com.intellij.xdebugger.XDebuggerAssertions.assertCurrentPosition;
import static com.jetbrains.cidr.execution.ExecutionResult.fromCompletableFuture;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.assertNoMoreEvents;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.waitFor;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.waitForEvent;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingUtilKt.resumeAndWaitForRun;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingUtilKt.toggleBreakpoint;
import static java.util.Collections.singletonMap;

public abstract class CidrDebuggingGeneralTestCase<
    PROJECT_FIXTURE extends CidrProjectFixture<?>,
    EXECUTION_FIXTURE extends CidrExecutionFixture<PROJECT_FIXTURE>,
    DEBUGGING_FIXTURE extends CidrDebuggingFixture<EXECUTION_FIXTURE>
  > extends CidrDebuggingWithDebugProjectTestCase<PROJECT_FIXTURE, EXECUTION_FIXTURE, DEBUGGING_FIXTURE> {

  public CidrDebuggingGeneralTestCase(String targetName, DebuggerDriverKind backend, String fixtureProjectFileRelativePath) {
    super(backend, targetName, fixtureProjectFileRelativePath);
  }

  @Override
  protected void setUp() throws Exception {
    super.setUp();

    waitForResolve();
  }

  @Override
  @NotNull
  protected CidrTestDataFixture createTestDataFixture() {
    return new CidrTestDataFixture(CidrTestDataFixture.getDebuggerTestData(), true);
  }

  @Test
  public void testStartingAndFinishing() throws Exception {
    BlockingQueue<DebuggerState> state = myDebuggingFixture.startDebugSession();
    waitForEvent(state, STOPPED);

    // The debugged program must run to completion with no command errors.
    assertTrue(waitFor(getDebugProcess().getProcessHandler()));

    assertEmpty(getDebugProcess().getCommandErrors());
  }

  @Test
  public void testExceptionsOnAsyncCommand() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    startDebugSessionAndWaitForPause();

    // 'ExecutionException's should be passed through 'CompletableFuture's without being logged
    ExecutionException executionError = new ExecutionException("Execution error");
    //noinspection ThrowableNotThrown
    assertEquals(executionError.toString(),
                 catchErrorFromAsyncCommand(createThrowingCommand(executionError)::consume, /* mustBeLogged */ false).toString());

    // 'DebuggerCommandException's should not be logged either
    DebuggerCommandException debuggerError = new DebuggerCommandException("debugger command error");
    //noinspection ThrowableNotThrown
    assertEquals(debuggerError.toString(),
                 catchErrorFromAsyncCommand(createThrowingCommand(debuggerError)::consume, /* mustBeLogged */ false).toString());

    // Any other exception thrown by a command should be logged
    RuntimeException runtimeError = new RuntimeException("runtime error");
    //noinspection ThrowableNotThrown
    assertEquals(runtimeError.toString(),
                 catchErrorFromAsyncCommand(createThrowingCommand(runtimeError)::consume, /* mustBeLogged */ true).toString());

    // 'ProcessCanceledException's should be passed through 'CompletableFuture's without being logged
    ProcessCanceledException cancelError = new ProcessCanceledException();
    Throwable errorFromCommand = catchErrorFromAsyncCommand(createThrowingCommand(cancelError)::consume, /* mustBeLogged */ false);
    assertTrue(errorFromCommand instanceof CancellationException);
    assertTrue(ExceptionUtil.causedBy(errorFromCommand, ProcessCanceledException.class));

    // Other throwables should be logged
    NullPointerException npeError = new NullPointerException();
    //noinspection ThrowableNotThrown
    assertEquals(npeError.toString(),
                 catchErrorFromAsyncCommand(createThrowingCommand(npeError)::consume, /* mustBeLogged */ true).toString());

    // Leaves the session running rather than paused at the breakpoint.
    getSession().resume();
  }

  @NotNull
  private static <T extends Throwable> ThrowableConsumer<DebuggerDriver, T> createThrowingCommand(T throwable) {
    // The same instance is thrown on every call, so identity checks against the recorded errors
    // work.
    return (@NotNull DebuggerDriver driver) -> { throw throwable; };
  }

  /**
   * Posts the command, waits up to 25 seconds, and returns the command's error. It then checks
   * whether that exact error was logged, as required by mustBeLogged.
   */
  private Throwable catchErrorFromAsyncCommand(@NotNull CidrDebugProcess.VoidDebuggerCommand command,
                                               boolean mustBeLogged) throws Exception {
    List<Throwable> loggedErrors = new ArrayList<>();
    Throwable throwable = withLoggedErrorsRecorded(() -> {
      CidrDebugProcess debugProcess = (CidrDebugProcess)getSession().getDebugProcess();
      ExecutionResult<Void> result = fromCompletableFuture(debugProcess.postCommand(command));

      try {
        try {
          result.get(25, TimeUnit.SECONDS);
          // Null means the command completed normally.
          return null;
        }
        catch (ExecutionException e) {
          // The throwable raised inside the command arrives as the cause. Unwrapping it lets the
          // callers compare it with the exact instance they created and look for that instance in
          // the recorded errors.
          return e.getCause();
        }
        catch (CancellationException e) {
          // The cancellation is returned as is, not unwrapped. A thrown ProcessCanceledException
          // surfaces here, and the test checks it only through the cause chain.
          return e;
        }
      }
      finally {
        // Waiting on a second, no-op command keeps the error recorder installed until the debug
        // process has handled another command after the failing one. Without it, errors logged
        // late by the failing command could escape the recorder and the logged or not-logged
        // checks would be unreliable.
        debugProcess.postCommand(driver -> null).get(25, TimeUnit.SECONDS);
      }
    }, loggedErrors);

    try {
      if (mustBeLogged) {
        assertContainsElements(loggedErrors, throwable);
      }
      else {
        assertDoesntContain(loggedErrors, throwable);
      }
      return throwable;
    }
    catch (AssertionError e) {
      // The actual error is attached to the assertion failure so the report shows what the command
      // threw.
      e.addSuppressed(throwable);
      throw e;
    }
  }

  protected static <T> T withLoggedErrorsRecorded(@NotNull ThrowableComputable<T, Exception> computable,
                                                  @NotNull List<Throwable> loggedErrors) throws Exception {
    // The computation runs inside a runnable that cannot return a value, so the result is passed
    // out through this holder.
    AtomicReference<T> result = new AtomicReference<>();

    // Errors may be logged from threads other than the test thread, so all writes go through a
    // synchronized view of the caller's list.
    List<Throwable> synchronizedLoggedErrors = Collections.synchronizedList(loggedErrors);
    LoggedErrorProcessor.executeWith(new LoggedErrorProcessor() {
      @Override
      public @NotNull Set<Action> processError(@NotNull String category, @NotNull String message, String @NotNull [] details, Throwable t) {
        synchronizedLoggedErrors.add(t);
        // Returning no actions stops the default handling, so errors the tests expect are recorded
        // without failing the test.
        return Action.NONE;
      }
    }, () -> result.set(computable.compute()));

    return result.get();
  }

  @Test
  public void testPassingEnvVars() throws Exception {
    assumeDebugger().supportsTargetInputOutput();

    myDebuggingFixture.startDebugSession(config ->
        ((CidrRunConfiguration)config).setEnvParams(singletonMap("TEST_ENV_VAR", "Foo")));
    waitFor(getDebugProcess().getProcessHandler());

    Assertions.assertThat(myDebuggingFixture.getConsoleText())
      .matches(Pattern.compile(".*TEST_ENV_VAR=Foo.*", Pattern.DOTALL));
  }

  @Test
  public void testPassingCommandLineArguments() throws Exception {
    assumeDebugger().supportsTargetInputOutput();

    myDebuggingFixture.startDebugSession(config -> {
      ((CidrRunConfiguration)config).getParameters().setProgramParametersString("$SOME_VAR $PATH %PATH% \"foo bar\\\\baz\"");
      ((CidrRunConfiguration)config).setEnvParams(singletonMap("SOME_VAR", "$PATH"));
    });
    waitFor(getDebugProcess().getProcessHandler());

    String pattern;
    if (PlatformUtils.isAppCode()) {
      // Each numbered console line is one argv entry, with the program name first.
      pattern = ".*1: printArgs\\n2: .*?:/usr/sbin:.*?\\n3: %PATH%\\n4: foo bar\\\\baz\\n.*";
    }
    else {
      pattern = ".*1: printArgs\\n2: \\$SOME_VAR\\n3: \\$PATH\\n4: %PATH%\\n5: foo bar\\\\baz\\n.*";
    }
    Assertions.assertThat(myDebuggingFixture.getConsoleText()).matches(Pattern.compile(pattern, Pattern.DOTALL));
  }

  @Test
  public void testInputRedirection() throws Exception {
    assumeDebugger().supportsTargetInputOutput();

    Path tempDir = getHostMachine().createTempDirectory("cidr", "test");
    File outputFile = FileUtil.createTempFile(tempDir.toFile(), "out", null);
    // The output path is converted to the form the target environment understands before it is
    // placed in the program arguments.
    String outputEnvPath = getEnvironment().toEnvPath(outputFile.getAbsolutePath());
    String inputFile = myProjectMarkup.FILE_MAIN.getPath();

    myDebuggingFixture.startDebugSession(config -> {
      ((CidrRunConfiguration)config).getParameters().setProgramParametersString(">" + outputEnvPath);
      ((CidrRunConfiguration)config).setInputRedirectFile(inputFile);
    });
    waitFor(getDebugProcess().getProcessHandler());

    String expectedText = PlatformTestUtil.loadFileText(inputFile);
    String actualText = PlatformTestUtil.loadFileText(outputFile.getAbsolutePath());
    assertEquals(expectedText, actualText);
  }

  @Test
  public void testPausingAndResuming() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    BlockingQueue<DebuggerState> state = myDebuggingFixture.startDebugSessionWithListener("loop");

    // Pause must be available before the session is manually paused below.
    assertTrue(((XDebugSessionImpl)getSession()).isPauseActionSupported());
    waitForEvent(state, PAUSED);
    assertTrue(getSession().isPaused());

    resumeAndWaitForRun(getSession(), state);
    assertFalse(getSession().isPaused());

    getSession().pause();
    waitForEvent(state, PAUSED);
    assertTrue(getSession().isPaused());

    resumeAndWaitForRun(getSession(), state);
    assertFalse(getSession().isPaused());

    // Each resume and pause must produce exactly one event, with nothing left queued.
    assertNoMoreEvents(state);
  }

  @Test
  public void testSwitchThreadOnPause() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);
    BlockingQueue<DebuggerState> state = myDebuggingFixture.startDebugSessionWithListener("loop");

    assertTrue(((XDebugSessionImpl)getSession()).isPauseActionSupported());
    waitForEvent(state, PAUSED);
    assertTrue(getSession().isPaused());
    String mainThreadName = getSession().getSuspendContext().getActiveExecutionStack().getDisplayName();

    // Toggling the same line again removes the loop breakpoint, so the resume below runs freely
    // until the explicit pause.
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);
    resumeAndWaitForRun(getSession(), state);
    assertFalse(getSession().isPaused());

    getSession().pause();
    waitForEvent(state, PAUSED);
    assertTrue(getSession().isPaused());

    assertNoMoreEvents(state);
    String pausedThreadName = getSession().getSuspendContext().getActiveExecutionStack().getDisplayName();
    // After a manual pause, the active stack must be the same thread that hit the breakpoint.
    assertEquals(mainThreadName, pausedThreadName);
  }

  @Test
  public void testSuspendOnException() throws Exception {
    BlockingQueue<DebuggerState> state = myDebuggingFixture.startDebugSessionWithListener("exception_in_extensionless_header");
    waitForEvent(state, PAUSED);
    assertTrue(getSession().isPaused());
    XSuspendContext suspendContext = getSession().getSuspendContext();
    assertNotNull(suspendContext);
    assertNotNull(suspendContext.getActiveExecutionStack());
  }

  // Begin general Breakpoints tests

  @Test
  public void testSettingBreakpointsBeforeStarting() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    startDebugSessionAndWaitForPause();
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
  }

  @Test
  public void testSettingBreakpointsWhileRunning() throws Exception {
    BlockingQueue<DebuggerState> state = myDebuggingFixture.startDebugSessionWithListener("loop");
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);
    waitForEvent(state, PAUSED);

    // The current position is asserted only after pending Swing events have been processed.
    waitForSwing();
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);
    assertNoMoreEvents(state);
  }

  @Test
  public void testRemovingBreakpoint() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_FUNC_BEGINNING);
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_ENDING);

    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause("func");
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    // The func breakpoint is removed while paused, so the next stop must be at the end of main.
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_FUNC_BEGINNING);

    getSession().resume();
    waitForEvent(state, DebuggerState.RESUMED);
    waitForEvent(state, PAUSED);

    waitForSwing();
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_ENDING);
    assertNoMoreEvents(state);
  }

  @Test
  public void testBreakpointOnEmptyLine() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_EMPTY);
    startDebugSessionAndWaitForPause();
    // A breakpoint on an empty line is expected to stop at the beginning of main.
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
  }

  @Test
  public void testBreakpointInAsmCode() throws Exception {
    assumeSystem().isNotMac();
    assumeArchitecture().isX86orX64();

    // The MSVC runtime uses the MASM file and its own line; other toolchains use the plain
    // assembly file.
    VirtualFile asmFile = isMSVCRuntime() ? myProjectMarkup.FILE_ASM_MASM
                                          : myProjectMarkup.FILE_ASM;
    int asmLine = isMSVCRuntime() ? myProjectMarkup.LINE_ASM_MASM_PRINT_HELLO_AFTER_PROLOGUE
                                  : myProjectMarkup.LINE_ASM_PRINT_HELLO_AFTER_PROLOGUE;

    toggleBreakpoint(getProject(), asmFile, asmLine);
    startDebugSessionAndWaitForPause("asmPrintHello");
    assertCurrentPosition(getSession(), asmFile, asmLine);
  }
}
