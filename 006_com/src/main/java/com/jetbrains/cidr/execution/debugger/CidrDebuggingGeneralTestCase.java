package com.jetbrains.cidr.execution.debugger;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.execution.process.UnixProcessManager;
import com.intellij.icons.AllIcons;
import com.intellij.notification.Notification;
import com.intellij.notification.Notifications;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.registry.RegistryValue;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.testFramework.EdtTestUtil;
import com.intellij.testFramework.LoggedErrorProcessor;
import com.intellij.testFramework.PlatformTestUtil;
import com.intellij.testFramework.TestModeFlags;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.PlatformUtils;
import com.intellij.util.ThrowableConsumer;
import com.intellij.util.concurrency.FutureResult;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerAssertions;
import com.intellij.xdebugger.XDebuggerBundle;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.XDebuggerTestUtil;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.SuspendPolicy;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.evaluation.EvaluationMode;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XNamedValue;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.impl.XDebugSessionImpl;
import com.intellij.xdebugger.impl.breakpoints.CustomizedBreakpointPresentation;
import com.intellij.xdebugger.impl.breakpoints.XBreakpointBase;
import com.intellij.xdebugger.impl.breakpoints.XExpressionImpl;
import com.intellij.xdebugger.impl.settings.XDebuggerSettingManagerImpl;
import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.CidrTestDataFixture;
import com.jetbrains.cidr.assumptions.SystemAssumption;
import com.jetbrains.cidr.execution.CidrDebuggerBundle;
import com.jetbrains.cidr.execution.CidrExecutionFixture;
import com.jetbrains.cidr.execution.CidrRunConfiguration;
import com.jetbrains.cidr.execution.ExecutionResult;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DebuggerState;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerCommandException;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import com.jetbrains.cidr.execution.debugger.backend.LLWatchpoint.AccessType;
import com.jetbrains.cidr.execution.debugger.backend.LLWatchpoint.Lifetime;
import com.jetbrains.cidr.execution.debugger.backend.gdb.GDBDriver;
import com.jetbrains.cidr.execution.debugger.backend.lldb.LLDBDriver;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrBreakpointHitCountMode;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrBreakpointRunConfigFilter;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrExceptionBreakpointType;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrLineBreakpointType;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrSymbolicBreakpointType;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrWatchpointHandler;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrWatchpointType.CidrWatchpointProperties;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrWatchpointType;
import com.jetbrains.cidr.execution.debugger.memory.CidrMemoryDoc;
import com.jetbrains.cidr.execution.debugger.remote.CidrRemoteDebugParameters;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.swing.Icon;
import org.assertj.core.api.Assertions;
import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.Assert;
import org.junit.Assume;
import org.junit.Test;

import static com.intellij.xdebugger.XDebuggerAssertions.assertBreakpointValidity;
import static com.intellij.xdebugger.XDebuggerAssertions.assertCurrentPosition;
import static com.intellij.xdebugger.XDebuggerAssertions.assertVariableValueMatches;
import static com.intellij.xdebugger.XDebuggerAssertions.assertVariablesContain;
import static com.intellij.xdebugger.XDebuggerAssertions.assertVariablesDontContain;
import static com.intellij.xdebugger.XDebuggerAssertions.collectChildren;
import static com.intellij.xdebugger.XDebuggerAssertions.collectFramesWithSelected;
import static com.intellij.xdebugger.XDebuggerAssertions.insertBreakpoint;
import static com.intellij.xdebugger.XDebuggerTestUtil.waitFor;
import static com.jetbrains.cidr.execution.ExecutionResult.fromCompletableFuture;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DebuggerState.PAUSED;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DebuggerState.RESUMED;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DebuggerState.STOPPED;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.assertFramePresentationMatches;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.assertNoMoreEvents;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.assertVarCollectingError;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.findVar;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.waitFor;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.waitForEvent;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingUtilKt.resumeAndWaitForRun;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingUtilKt.toggleBreakpoint;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingUtilKt.waitForConditionOrFail;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingUtilKt.waitForSessionToRun;
import static com.jetbrains.cidr.execution.debugger.breakpoints.CidrExceptionBreakpointType.Properties.Type.ANY_EXCEPTION;
import static com.jetbrains.cidr.execution.debugger.breakpoints.CidrExceptionBreakpointType.Properties.Type.OBJC_EXCEPTION;
import static java.util.Collections.singletonMap;
import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.Assume.assumeFalse;
import static org.junit.Assume.assumeTrue;

/**
 * The three type parameters tie the project, execution and debugging fixtures together. A concrete
 * subclass supplies the target, the backend kind and the fixture project file, and inherits every
 * test below.
 */
public abstract class CidrDebuggingGeneralTestCase<
    PROJECT_FIXTURE extends CidrProjectFixture<?>,
    EXECUTION_FIXTURE extends CidrExecutionFixture<PROJECT_FIXTURE>,
    DEBUGGING_FIXTURE extends CidrDebuggingFixture<EXECUTION_FIXTURE>
  > extends CidrDebuggingWithDebugProjectTestCase<PROJECT_FIXTURE, EXECUTION_FIXTURE, DEBUGGING_FIXTURE> {

  /**
   * The backend is passed to the superclass first, ahead of the target name, which is a different
   * order from this constructor's own parameters.
   */
  public CidrDebuggingGeneralTestCase(String targetName, DebuggerDriverKind backend, String fixtureProjectFileRelativePath) {
    super(backend, targetName, fixtureProjectFileRelativePath);
  }

  @Override
  protected void setUp() throws Exception {
    // super.setUp must run first because it creates the fixtures and the project that
    // waitForResolve works on.
    super.setUp();

    // Waiting here, once per test, means no test body toggles a breakpoint before resolving has
    // finished.
    waitForResolve();
  }

  @Override
  @NotNull
  protected CidrTestDataFixture createTestDataFixture() {
    // Test data is read from the shared debugger test data root.
    return new CidrTestDataFixture(CidrTestDataFixture.getDebuggerTestData(), true);
  }

  @Test
  public void testStartingAndFinishing() throws Exception {
    // No breakpoints are set, so the program runs to its end and the only state the test waits for
    // is STOPPED.
    BlockingQueue<DebuggerState> state = myDebuggingFixture.startDebugSession();
    waitForEvent(state, STOPPED);

    // waitFor returns true only if the debuggee's process handler terminates within the fixture's
    // wait.
    assertTrue(waitFor(getDebugProcess().getProcessHandler()));

    // Running to the end must leave no command errors recorded on the debug process.
    assertEmpty(getDebugProcess().getCommandErrors());
  }

  @Test
  public void testExceptionsOnAsyncCommand() throws Exception {
    // The program is paused at the start of main so that the debug process has a live driver to
    // run the posted commands on.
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
    // A ProcessCanceledException does not come back as a cause: the future reports cancellation,
    // and catchErrorFromAsyncCommand returns the CancellationException itself. The test therefore
    // checks the type and looks for the original exception in the cause chain.
    Throwable errorFromCommand = catchErrorFromAsyncCommand(createThrowingCommand(cancelError)::consume, /* mustBeLogged */ false);
    assertTrue(errorFromCommand instanceof CancellationException);
    assertTrue(ExceptionUtil.causedBy(errorFromCommand, ProcessCanceledException.class));

    // Other throwables should be logged
    NullPointerException npeError = new NullPointerException();
    //noinspection ThrowableNotThrown
    assertEquals(npeError.toString(),
                 catchErrorFromAsyncCommand(createThrowingCommand(npeError)::consume, /* mustBeLogged */ true).toString());

    // The session is resumed so the program can finish; this test does not wait for the stop.
    getSession().resume();
  }

  @NotNull
  private static <T extends Throwable> ThrowableConsumer<DebuggerDriver, T> createThrowingCommand(T throwable) {
    // The lambda rethrows the same instance it was given. Throwable does not override equals, so
    // the identity check against the recorded errors in catchErrorFromAsyncCommand depends on
    // that. The type parameter lets the consumer throw checked exceptions as well as unchecked
    // ones.
    return (@NotNull DebuggerDriver driver) -> { throw throwable; };
  }

  /**
   * Posts the command while logged errors are recorded and returns what the command failed with.
   * An ExecutionException from get is unwrapped to its cause, a CancellationException is returned
   * as it is, and success returns null. It then asserts that the returned throwable was or was not
   * passed to the logger, as mustBeLogged requires.
   */
  private Throwable catchErrorFromAsyncCommand(@NotNull CidrDebugProcess.VoidDebuggerCommand command,
                                               boolean mustBeLogged) throws Exception {
    List<Throwable> loggedErrors = new ArrayList<>();
    Throwable throwable = withLoggedErrorsRecorded(() -> {
      CidrDebugProcess debugProcess = (CidrDebugProcess)getSession().getDebugProcess();
      // postCommand returns a CompletableFuture, and fromCompletableFuture adapts it so that it
      // can be waited on with a timeout.
      ExecutionResult<Void> result = fromCompletableFuture(debugProcess.postCommand(command));

      try {
        try {
          // Each wait has a 25-second bound, so a command that never completes fails the test
          // instead of hanging it.
          result.get(25, TimeUnit.SECONDS);
          return null;
        }
        catch (ExecutionException e) {
          return e.getCause();
        }
        catch (CancellationException e) {
          return e;
        }
      }
      finally {
        // A no-op command is posted and awaited in the finally block as a barrier behind the
        // failing command, before the error recorder is removed and the collected errors are
        // inspected.
        debugProcess.postCommand(driver -> null).get(25, TimeUnit.SECONDS);
      }
    }, loggedErrors);

    try {
      if (mustBeLogged) {
        // For example, when a RuntimeException is thrown, that same instance must be among
        // loggedErrors; for an ExecutionException it must not be.
        assertContainsElements(loggedErrors, throwable);
      }
      else {
        assertDoesntContain(loggedErrors, throwable);
      }
      return throwable;
    }
    catch (AssertionError e) {
      // The throwable the command produced is attached as suppressed, so a failed check still
      // shows in the report what the command actually threw.
      e.addSuppressed(throwable);
      throw e;
    }
  }

  /**
   * Runs the computable with a LoggedErrorProcessor installed that records every logged throwable
   * in loggedErrors and returns its result. Action.NONE means a logged error neither fails the
   * test nor is rethrown, so tests can inspect errors that would otherwise abort them.
   */
  protected static <T> T withLoggedErrorsRecorded(@NotNull ThrowableComputable<T, Exception> computable,
                                                  @NotNull List<Throwable> loggedErrors) throws Exception {
    // The lambda passed to executeWith cannot assign a local variable, so the result is carried
    // out through an AtomicReference.
    AtomicReference<T> result = new AtomicReference<>();

    // The synchronized wrapper writes through to the caller's list and guards against errors
    // logged from threads other than the test thread. A null throwable from processError is added
    // as null.
    List<Throwable> synchronizedLoggedErrors = Collections.synchronizedList(loggedErrors);
    LoggedErrorProcessor.executeWith(new LoggedErrorProcessor() {
      @Override
      public @NotNull Set<Action> processError(@NotNull String category, @NotNull String message, String @NotNull [] details, Throwable t) {
        synchronizedLoggedErrors.add(t);
        return Action.NONE;
      }
    }, () -> result.set(computable.compute()));

    return result.get();
  }

  @Test
  public void testPassingEnvVars() throws Exception {
    // The test is skipped for backends that cannot route the target's input and output.
    assumeDebugger().supportsTargetInputOutput();

    myDebuggingFixture.startDebugSession(config ->
        ((CidrRunConfiguration)config).setEnvParams(singletonMap("TEST_ENV_VAR", "Foo")));
    waitFor(getDebugProcess().getProcessHandler());

    // DOTALL lets ".*" span line breaks, so the pair may appear anywhere in the multi-line console
    // text.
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
    // PlatformUtils selects which build type this is; the two builds are expected to print
    // different argument lists.
    if (PlatformUtils.isAppCode()) {
      // In this branch the second argument must be a PATH-like value containing ":/usr/sbin:",
      // followed by "%PATH%" and the quoted argument, four numbered lines in all.
      pattern = ".*1: printArgs\\n2: .*?:/usr/sbin:.*?\\n3: %PATH%\\n4: foo bar\\\\baz\\n.*";
    }
    else {
      // In this branch every argument must arrive verbatim. The quoted argument arrives as a
      // single "foo bar\baz", its doubled backslash collapsed to one and its quotes removed.
      pattern = ".*1: printArgs\\n2: \\$SOME_VAR\\n3: \\$PATH\\n4: %PATH%\\n5: foo bar\\\\baz\\n.*";
    }
    Assertions.assertThat(myDebuggingFixture.getConsoleText()).matches(Pattern.compile(pattern, Pattern.DOTALL));
  }

  @Test
  public void testInputRedirection() throws Exception {
    assumeDebugger().supportsTargetInputOutput();

    // The output file is created in a temporary directory on the host machine that runs the
    // target.
    Path tempDir = getHostMachine().createTempDirectory("cidr", "test");
    File outputFile = FileUtil.createTempFile(tempDir.toFile(), "out", null);
    // The path is converted with toEnvPath because the redirect target is read in the target's
    // environment, not in the host's path form.
    String outputEnvPath = getEnvironment().toEnvPath(outputFile.getAbsolutePath());
    // The main source file serves as input because it already exists and has non-trivial content
    // to compare.
    String inputFile = myProjectMarkup.FILE_MAIN.getPath();

    myDebuggingFixture.startDebugSession(config -> {
      ((CidrRunConfiguration)config).getParameters().setProgramParametersString(">" + outputEnvPath);
      ((CidrRunConfiguration)config).setInputRedirectFile(inputFile);
    });
    waitFor(getDebugProcess().getProcessHandler());

    String expectedText = PlatformTestUtil.loadFileText(inputFile);
    String actualText = PlatformTestUtil.loadFileText(outputFile.getAbsolutePath());
    // The two files must be identical, so the program has to copy its standard input to its
    // standard output unchanged.
    assertEquals(expectedText, actualText);
  }

  @Test
  public void testPausingAndResuming() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    // The string argument selects which scenario of the test program runs; "loop" runs until
    // stopped.
    BlockingQueue<DebuggerState> state = myDebuggingFixture.startDebugSessionWithListener("loop");

    // Pausing on demand is what this test exercises, so it first requires the session to support
    // the pause action.
    assertTrue(((XDebugSessionImpl)getSession()).isPauseActionSupported());
    // This first PAUSED comes from the breakpoint at the start of main, not from a pause request.
    waitForEvent(state, PAUSED);
    assertTrue(getSession().isPaused());

    resumeAndWaitForRun(getSession(), state);
    assertFalse(getSession().isPaused());

    // The second pause is requested by hand while the loop is running.
    getSession().pause();
    waitForEvent(state, PAUSED);
    assertTrue(getSession().isPaused());

    resumeAndWaitForRun(getSession(), state);
    assertFalse(getSession().isPaused());

    // Any extra pause or stop queued after the second resume fails the test here.
    assertNoMoreEvents(state);
  }

  @Test
  public void testSwitchThreadOnPause() throws Exception {
    // The breakpoint inside the loop gives a first stop on the thread that runs the loop.
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);
    BlockingQueue<DebuggerState> state = myDebuggingFixture.startDebugSessionWithListener("loop");

    assertTrue(((XDebugSessionImpl)getSession()).isPauseActionSupported());
    waitForEvent(state, PAUSED);
    assertTrue(getSession().isPaused());
    // The display name of the thread active at the breakpoint is kept to compare with the thread
    // selected after the later manual pause.
    String mainThreadName = getSession().getSuspendContext().getActiveExecutionStack().getDisplayName();

    // Toggling the same line again removes the breakpoint, so the loop now runs until the manual
    // pause.
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);
    resumeAndWaitForRun(getSession(), state);
    assertFalse(getSession().isPaused());

    getSession().pause();
    waitForEvent(state, PAUSED);
    assertTrue(getSession().isPaused());

    assertNoMoreEvents(state);
    String pausedThreadName = getSession().getSuspendContext().getActiveExecutionStack().getDisplayName();
    // A manual pause must select the same thread that was active at the breakpoint, not some other
    // thread of the process.
    assertEquals(mainThreadName, pausedThreadName);
  }

  @Test
  public void testSuspendOnException() throws Exception {
    // No breakpoints are set; the pause has to come from the exception raised by the scenario
    // itself.
    BlockingQueue<DebuggerState> state = myDebuggingFixture.startDebugSessionWithListener("exception_in_extensionless_header");
    waitForEvent(state, PAUSED);
    assertTrue(getSession().isPaused());
    XSuspendContext suspendContext = getSession().getSuspendContext();
    assertNotNull(suspendContext);
    // A suspend context with an active execution stack shows the debugger actually stopped the
    // thread instead of the process ending.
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
    // The session is started before any breakpoint exists, so the breakpoint must be installed
    // into the running process.
    BlockingQueue<DebuggerState> state = myDebuggingFixture.startDebugSessionWithListener("loop");
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);
    waitForEvent(state, PAUSED);

    // The position is updated on the Swing event thread, so pending UI events are flushed before
    // it is checked.
    waitForSwing();
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);
    assertNoMoreEvents(state);
  }

  @Test
  public void testRemovingBreakpoint() throws Exception {
    // Three breakpoints are set; the middle one, in func, is removed after the first pause.
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_FUNC_BEGINNING);
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_ENDING);

    // The "func" scenario calls the function whose first line holds the middle breakpoint.
    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause("func");
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    // Toggling an existing breakpoint removes it, so after the resume the next stop must skip func
    // and land at the end of main.
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_FUNC_BEGINNING);

    getSession().resume();
    waitForEvent(state, DebuggerState.RESUMED);
    waitForEvent(state, PAUSED);

    // The Swing queue is flushed for the same reason as in the running-breakpoint test: the
    // current position is updated there.
    waitForSwing();
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_ENDING);
    assertNoMoreEvents(state);
  }

  @Test
  public void testBreakpointOnEmptyLine() throws Exception {
    // A breakpoint on a line with no code is expected to take effect at the start of main, the
    // next line that has code.
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_EMPTY);
    startDebugSessionAndWaitForPause();
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
  }

  @Test
  public void testBreakpointInAsmCode() throws Exception {
    // The assembly fixtures exist only for x86 and x64 targets, and the test does not run on
    // macOS.
    assumeSystem().isNotMac();
    assumeArchitecture().isX86orX64();

    // The MSVC runtime uses the MASM variant of the assembly file, with its own line for the
    // instruction after the prologue.
    VirtualFile asmFile = isMSVCRuntime() ? myProjectMarkup.FILE_ASM_MASM
                                          : myProjectMarkup.FILE_ASM;
    int asmLine = isMSVCRuntime() ? myProjectMarkup.LINE_ASM_MASM_PRINT_HELLO_AFTER_PROLOGUE
                                  : myProjectMarkup.LINE_ASM_PRINT_HELLO_AFTER_PROLOGUE;

    toggleBreakpoint(getProject(), asmFile, asmLine);
    startDebugSessionAndWaitForPause("asmPrintHello");
    assertCurrentPosition(getSession(), asmFile, asmLine);
  }

  @Test
  public void testBreakpointBeforeAllCode() throws Exception {
    // The first breakpoint is on a line before any code in main's file; the second ensures the
    // session still pauses somewhere.
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_BEFORE_MAIN_CODE);
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    startDebugSessionAndWaitForPause();

    // The backend-specific skips are applied only after the session has paused, because the driver
    // and its version are known only then.
    var driver = getDebugProcess().getDriverInTests();
    if (driver instanceof GDBDriver gdbDriver) {
      var gdbVersion = gdbDriver.getGdbVersion();
      // For example, GDB 15 fails this assumption and the test is skipped, while GDB 16 or later
      // must report the breakpoint as invalid.
      assumeTrue("GDB older than 16.1 allows adding breakpoints outside functions", gdbVersion.major >= 16);
    }
    else if (driver instanceof LLDBDriver) {
      // LLDB is skipped on Windows hosts.
      assumeFalse(isWindowsHost());
    }
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    // The only pause must be at the start of main, and the early breakpoint must carry the "no
    // executable code" message.
    assertBreakpointValidity(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_BEFORE_MAIN_CODE,
      false, false,
      "The breakpoint will not currently be hit. No executable code is associated with this line.",
      CidrLineBreakpointType.class
    );
  }

  @Test
  public void testBreakpointInSharedLibrary() throws Exception {
    // The breakpoint is in the shared library's source, so it can only be resolved once the
    // library is loaded.
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_SHARED, myProjectMarkup.LINE_SHARED_MAIN_BEGINNING);
    startDebugSessionAndWaitForPause();
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_SHARED, myProjectMarkup.LINE_SHARED_MAIN_BEGINNING);
    // After the hit, the library breakpoint must be reported as valid and without an error
    // message.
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
    // A program's argc counts at least the program name, so the condition holds and the breakpoint
    // must still stop execution.
    breakpoint.setCondition("argc");
    startDebugSessionAndWaitForPause();
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_SHARED, myProjectMarkup.LINE_SHARED_MAIN_BEGINNING);
  }

  @Test
  public void testBreakpointWithInvalidConditionInSharedLibrary() throws Exception {
    // The invalid condition is tested once in the shared library and once in main's file.
    doTestBreakpointWithInvalidCondition(myProjectMarkup.FILE_SHARED, myProjectMarkup.LINE_SHARED_MAIN_BEGINNING);
  }

  @Test
  public void testBreakpointWithInvalidCondition() throws Exception {
    doTestBreakpointWithInvalidCondition(myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_ENDING);
  }

  /**
   * Sets a condition that cannot be evaluated on the given line, plus a plain breakpoint at the
   * start of main, and expects the session to pause at main and then run to its end. The event
   * sequence after the resume depends on the backend.
   */
  public void doTestBreakpointWithInvalidCondition(VirtualFile file, int line) throws Exception {
    XLineBreakpoint<?> breakpoint = toggleBreakpoint(getProject(), file, line);
    assertNotNull(breakpoint);
    breakpoint.setCondition("some_totally_invalid_condition");

    // The plain breakpoint at main gives a known first stop, so the test can tell where the first
    // pause came from.
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause();
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    getSession().resume();
    waitForEvent(state, RESUMED);
    // Only LLDB produces the extra pause and resume pair; other backends go straight from RESUMED
    // to STOPPED.
    if (myBackend == DebuggerDriverKind.LLDB) {
      // LLDB pauses once more after resuming, so resume again
      waitForEvent(state, PAUSED);
      getSession().resume();
      waitForEvent(state, RESUMED);
    }
    waitForEvent(state, STOPPED);
  }

  @Test
  public void testBreakpointErrorShownInUi() throws Exception {
    // The line chosen has a variable s for which the condition "s > 3" is expected to fail when
    // evaluated.
    XLineBreakpoint<?> breakpoint =
      toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_BREAKPOINT_WITH_STRING_CONDITION);
    assertNotNull(breakpoint);
    breakpoint.setCondition("s > 3");
    // A breakpoint whose condition fails to evaluate still stops the program, so the session
    // pauses on that line.
    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause("breakpoint_with_string_condition");
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_BREAKPOINT_WITH_STRING_CONDITION);

    // With LLDB on the MSVC runtime a second hit is expected on the same line; it is consumed
    // before the presentation is checked.
    if (isMSVCRuntime() && myBackend == DebuggerDriverKind.LLDB) {
      // with LLDB on the MSVC runtime the breakpoint is hit a second time
      getSession().resume();
      waitForEvent(state, RESUMED);
      waitForEvent(state, PAUSED);
      assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_BREAKPOINT_WITH_STRING_CONDITION);
    }

    // The error for the failed condition is kept in the breakpoint's presentation in the session,
    // which is where the UI reads it from; a missing presentation counts as no message.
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
    // The expected text is the bundle's unresolved-line hint, so the test follows any change to
    // that message.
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

    // The breakpoint is added directly through the driver, bypassing the breakpoint manager, to
    // check that a breakpoint the IDE does not know about still stops execution.
    CidrDebugProcess.VoidDebuggerCommand addBreakpoint = driver -> {
      try {
        driver.addBreakpoint(
          myProjectMarkup.FILE_MAIN.getPath(),
          myProjectMarkup.LINE_MAIN_ENDING
        );
      }
      catch (DebuggerCommandException e) {
        // A DebuggerCommandException is rethrown as an ExecutionException so that the failure
        // surfaces through the command's future.
        throw new ExecutionException("Cannot set a breakpoint", e);
      }
    };
    // The command must finish before resuming, otherwise the program could pass the line before
    // the breakpoint exists.
    waitFor(getDebugProcess().postCommand(addBreakpoint), CidrDebuggingFixture.TIMEOUT);
    getSession().resume();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_ENDING);
    // After the manual breakpoint is hit, no further events may follow.
    assertNoMoreEvents(state);
  }

  @Test
  public void testNoFrameIsPreselectedOnLineBreakpointInFunctionWithNoSource() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause();

    // Both spellings are added because some platforms prefix C symbol names with an underscore;
    // only one of them can match.
    CidrDebugProcess.VoidDebuggerCommand addBreakpoints = driver -> {
      driver.addSymbolicBreakpoint("main_sourceless");
      driver.addSymbolicBreakpoint("_main_sourceless");
    };
    waitFor(getDebugProcess().postCommand(addBreakpoints), CidrDebuggingFixture.TIMEOUT);
    getSession().resume();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    Pair<List<XStackFrame>, XStackFrame> frames = collectFramesWithSelected(getSession(), CidrDebuggingFixture.TIMEOUT);
    // Frame 0 must be the sourceless function and frame 1 must be main, which calls it.
    assertThat(((CidrStackFrame)frames.first.get(0)).getFrame().getFunction()).matches(".*\\b(_)?main_sourceless\\b.*");
    assertNull(frames.first.get(0).getSourcePosition());
    assertThat(((CidrStackFrame)frames.first.get(1)).getFrame().getFunction()).matches("main\\b.*");
    assertEquals(myProjectMarkup.FILE_MAIN, frames.first.get(1).getSourcePosition().getFile());
    // When the stop is at a function without source, no frame is chosen for selection.
    assertSame(null, frames.second);
  }

  @Test
  public void testFirstFrameWithSourceIsPreselectedOnExceptionBreakpointInFunctionWithNoSource() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause("sourceless_throw");
    // The exception breakpoint is inserted after the first pause, so it applies to the running
    // process; Properties(ANY_EXCEPTION, null) stops on any throw and on no catch.
    insertBreakpoint(getProject(), new CidrExceptionBreakpointType.Properties(ANY_EXCEPTION, null), CidrExceptionBreakpointType.class);

    getSession().resume();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    Pair<List<XStackFrame>, XStackFrame> frames = collectFramesWithSelected(getSession(), CidrDebuggingFixture.TIMEOUT);
    assertNull(frames.first.get(0).getSourcePosition());

    // skip the frames above main()
    int mainIdx = 1;
    while (mainIdx < frames.first.size() &&
           !((CidrStackFrame)frames.first.get(mainIdx)).getFrame().getFunction().matches("main\\b.*")) {
      ++mainIdx;
    }
    assertTrue("Can't find main() frame", mainIdx < frames.first.size());
    assertEquals(myProjectMarkup.FILE_MAIN, frames.first.get(mainIdx).getSourcePosition().getFile());
    // Unlike the symbolic breakpoint case, an exception stop preselects the first frame that has
    // source, here main.
    assertSame(frames.first.get(mainIdx), frames.second);
  }

  @Test
  public void testExceptionBreakpointWhenOCExceptionThrown() throws Exception {
    // Objective-C exceptions are tested only where the fixture supports Objective-C debugging.
    assumeTrue("OC debugging", ((CidrDebuggingFixture<?>)myDebuggingFixture).isOCDebuggingSupported());

    // Properties(OBJC_EXCEPTION, null) stops when an Objective-C exception is thrown and never on
    // catch.
    insertBreakpoint(getProject(), new CidrExceptionBreakpointType.Properties(OBJC_EXCEPTION, null), CidrExceptionBreakpointType.class);

    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause("ns_exception_breakpoints");

    // At an exception stop each frame exposes an extra node named "Exception" whose value is
    // "Exception breakpoint".
    String errorNodeName = "Exception";
    String errorNodeValue = "Exception breakpoint";

    Pair<List<XStackFrame>, XStackFrame> frames = collectFramesWithSelected(getSession(), CidrDebuggingFixture.TIMEOUT);
    // The top frame is the runtime's throw function, which has no source position, so the line
    // argument is 0.
    assertFrameOnSignal(frames.first.get(0), "objc_exception_throw", null,
                        0, errorNodeName, errorNodeValue);
    assertFrameOnSignal(ns_breakpoints_frame(frames), "ns_exception_breakpoints", myProjectMarkup.FILE_OC,
                        myProjectMarkup.LINE_NS_EXCEPTION_THROWN, errorNodeName, errorNodeValue, "someVar");
    // The scenario's own frame is the one preselected, not the runtime's throw function.
    assertSame(ns_breakpoints_frame(frames), frames.second);

    // The scenario throws twice: first at the thrown line, then at the uncaught line, each time
    // stopping in the throw function.
    getSession().resume();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    frames = collectFramesWithSelected(getSession(), CidrDebuggingFixture.TIMEOUT);

    assertFrameOnSignal(frames.first.get(0), "objc_exception_throw", null,
                        0, errorNodeName, errorNodeValue);
    assertFrameOnSignal(ns_breakpoints_frame(frames), "ns_exception_breakpoints", myProjectMarkup.FILE_OC,
                        myProjectMarkup.LINE_NS_EXCEPTION_UNCAUGHT, errorNodeName, errorNodeValue, "someVar");
    assertSame(ns_breakpoints_frame(frames), frames.second);

    assertNoMoreEvents(state);
  }

  @NotNull
  private CidrStackFrame ns_breakpoints_frame(Pair<List<XStackFrame>, XStackFrame> frames) {
    return myDebuggingFixture.findFrameMatching(frames.first, "ns_exception_breakpoints.*");
  }

  @NotNull
  private CidrStackFrame cpp_breakpoints_frame(Pair<List<XStackFrame>, XStackFrame> frames) {
    return myDebuggingFixture.findFrameMatching(frames.first, "cpp_exception_breakpoints.*");
  }

  @Test
  public void testExceptionBreakpointWhenCPPExceptionThrown() throws Exception {
    // ANY_EXCEPTION as the first argument stops on every C++ throw.
    insertBreakpoint(getProject(), new CidrExceptionBreakpointType.Properties(ANY_EXCEPTION, null), CidrExceptionBreakpointType.class);

    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause("cpp_exception_breakpoints");

    String errorNodeName = "Exception";
    String errorNodeValue = "Exception breakpoint";
    // The MSVC runtime throws through _CxxThrowException; other runtimes go through a function
    // ending in cxa_throw.
    String throwFuncPattern = isMSVCRuntime() ? "_CxxThrowException" : ".*cxa_throw";

    Pair<List<XStackFrame>, XStackFrame> frames = collectFramesWithSelected(getSession(), CidrDebuggingFixture.TIMEOUT);
    assertFrameOnSignal(frames.first.get(0), throwFuncPattern, null,
                        0, errorNodeName, errorNodeValue);
    assertFrameOnSignal(cpp_breakpoints_frame(frames), "cpp_exception_breakpoints", myProjectMarkup.FILE_MAIN,
                        myProjectMarkup.LINE_CPP_EXCEPTION_THROWN, errorNodeName, errorNodeValue, "someVar");
    assertSame(cpp_breakpoints_frame(frames), frames.second);

    getSession().resume();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    frames = collectFramesWithSelected(getSession(), CidrDebuggingFixture.TIMEOUT);

    assertFrameOnSignal(frames.first.get(0), throwFuncPattern, null,
                        0, errorNodeName, errorNodeValue);
    assertFrameOnSignal(cpp_breakpoints_frame(frames), "cpp_exception_breakpoints", myProjectMarkup.FILE_MAIN,
                        myProjectMarkup.LINE_CPP_EXCEPTION_UNCAUGHT, errorNodeName, errorNodeValue, "someVar");
    assertSame(cpp_breakpoints_frame(frames), frames.second);

    assertNoMoreEvents(state);
  }

  @Test
  public void testExceptionBreakpointWhenOCExceptionCaught() throws Exception {
    // Properties(null, OBJC_EXCEPTION) stops only when an Objective-C exception is caught, never
    // on throw.
    Assume.assumeTrue("OC debugging", myDebuggingFixture.isOCDebuggingSupported());

    XDebuggerAssertions.insertBreakpoint(getProject(), new CidrExceptionBreakpointType.Properties(null, OBJC_EXCEPTION),
                                         CidrExceptionBreakpointType.class);
    startDebugSessionAndWaitForPause("ns_exception_breakpoints");

    String errorNodeName = "Exception";
    String errorNodeValue = "Exception breakpoint";
    Pair<List<XStackFrame>, XStackFrame> frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), CidrDebuggingFixture.TIMEOUT);
    // At a catch stop the top frame is the runtime's begin-catch function, not the throw function.
    assertFrameOnSignal(frames.first.get(0), ".*cxa_begin_catch", null, 0, errorNodeName, errorNodeValue);
    assertFrameOnSignal(ns_breakpoints_frame(frames), "ns_exception_breakpoints",
                        myProjectMarkup.FILE_OC, myProjectMarkup.LINE_NS_EXCEPTION_CAUGHT,
                        errorNodeName, errorNodeValue, "someVar");
    assertSame(ns_breakpoints_frame(frames), frames.second);
  }

  @Test
  public void testExceptionBreakpointWhenCPPExceptionCaught() throws Exception {
    // Catch breakpoints are tested only where the fixture supports them.
    Assume.assumeTrue("exception catch breakpoints", myDebuggingFixture.isExceptionCatchBreakpointsSupported());

    // With null as the throw type and ANY_EXCEPTION as the catch type, the first stop is the catch
    // in the scenario.
    XDebuggerAssertions.insertBreakpoint(getProject(), new CidrExceptionBreakpointType.Properties(null, ANY_EXCEPTION),
                                         CidrExceptionBreakpointType.class);
    startDebugSessionAndWaitForPause("cpp_exception_breakpoints");

    String errorNodeName = "Exception";
    String errorNodeValue = "Exception breakpoint";
    String catchFuncPattern = ".*cxa_begin_catch";

    Pair<List<XStackFrame>, XStackFrame> frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), CidrDebuggingFixture.TIMEOUT);
    assertFrameOnSignal(frames.first.get(0), catchFuncPattern, null, 0, errorNodeName, errorNodeValue);
    assertFrameOnSignal(cpp_breakpoints_frame(frames), "cpp_exception_breakpoints",
                        myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_CPP_EXCEPTION_CAUGHT,
                        errorNodeName, errorNodeValue, "someVar");
    assertSame(cpp_breakpoints_frame(frames), frames.second);
  }

  @Test
  public void testExceptionBreakpointWhenCPPExceptionThrownAndCaught() throws Exception {
    Assume.assumeTrue("exception catch breakpoints", myDebuggingFixture.isExceptionCatchBreakpointsSupported());

    // With ANY_EXCEPTION for both throw and catch, the scenario stops three times in order: throw,
    // catch, then the second throw at the uncaught line.
    XDebuggerAssertions.insertBreakpoint(getProject(), new CidrExceptionBreakpointType.Properties(ANY_EXCEPTION, ANY_EXCEPTION),
                                         CidrExceptionBreakpointType.class);
    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = startDebugSessionAndWaitForPause("cpp_exception_breakpoints");

    String errorNodeName = "Exception";
    String errorNodeValue = "Exception breakpoint";
    String throwFuncPattern = isMSVCRuntime() ? "_CxxThrowException" : ".*cxa_throw";
    String catchFuncPattern = ".*cxa_begin_catch";


    // The same variable is reused for each stop; frames are collected again after every pause
    // because the old list describes the previous stop.
    Pair<List<XStackFrame>, XStackFrame> frames;

    // Exception throw
    frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), CidrDebuggingFixture.TIMEOUT);
    assertFrameOnSignal(frames.first.get(0), throwFuncPattern, null, 0, errorNodeName, errorNodeValue);
    assertFrameOnSignal(cpp_breakpoints_frame(frames), "cpp_exception_breakpoints",
                        myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_CPP_EXCEPTION_THROWN,
                        errorNodeName, errorNodeValue, "someVar");
    assertSame(cpp_breakpoints_frame(frames), frames.second);
    getSession().resume();

    CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED);
    CidrDebuggingFixture.waitForEvent(state, PAUSED);

    // Exception catch
    frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), CidrDebuggingFixture.TIMEOUT);
    assertFrameOnSignal(frames.first.get(0), catchFuncPattern, null, 0, errorNodeName, errorNodeValue);
    assertFrameOnSignal(cpp_breakpoints_frame(frames), "cpp_exception_breakpoints",
                        myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_CPP_EXCEPTION_CAUGHT,
                        errorNodeName, errorNodeValue, "someVar");
    assertSame(cpp_breakpoints_frame(frames), frames.second);
    getSession().resume();

    CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED);
    CidrDebuggingFixture.waitForEvent(state, PAUSED);

    // Exception throw (again)
    frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), CidrDebuggingFixture.TIMEOUT);
    assertFrameOnSignal(frames.first.get(0), throwFuncPattern, null, 0, errorNodeName, errorNodeValue);
    assertFrameOnSignal(cpp_breakpoints_frame(frames), "cpp_exception_breakpoints",
                        myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_CPP_EXCEPTION_UNCAUGHT,
                        errorNodeName, errorNodeValue, "someVar");
    assertSame(cpp_breakpoints_frame(frames), frames.second);
  }

  @Test
  public void testExceptionBreakpointWhenOCExceptionUncaught() throws Exception {
    // No exception breakpoint is set, so the stop comes from the process being killed by the
    // uncaught exception.
    Assume.assumeTrue("OC debugging", myDebuggingFixture.isOCDebuggingSupported());

    startDebugSessionAndWaitForPause("ns_exception_breakpoints");

    // These line-order checks guard the expected positions: the uncaught throw must come after the
    // thrown and caught ones in the source.
    assertTrue(myProjectMarkup.LINE_NS_EXCEPTION_UNCAUGHT > myProjectMarkup.LINE_NS_EXCEPTION_THROWN);
    assertTrue(myProjectMarkup.LINE_NS_EXCEPTION_UNCAUGHT > myProjectMarkup.LINE_NS_EXCEPTION_CAUGHT);

    // Without an exception breakpoint the stop shows a "Signal" node, and its value is not
    // compared.
    String errorNodeName = "Signal";

    Pair<List<XStackFrame>, XStackFrame> frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), CidrDebuggingFixture.TIMEOUT);
    // The top frame is the pthread_kill function that delivers the signal.
    assertFrameOnSignal(frames.first.get(0), ".*pthread_kill", null, 0, errorNodeName, null);
    assertFrameOnSignal(ns_breakpoints_frame(frames), "ns_exception_breakpoints",
                        myProjectMarkup.FILE_OC, myProjectMarkup.LINE_NS_EXCEPTION_UNCAUGHT,
                        errorNodeName, null, "someVar");
    assertSame(ns_breakpoints_frame(frames), frames.second);
  }

  @Test
  public void testExceptionBreakpointWhenCPPExceptionUncaught() throws Exception {
    // GDB on Windows is excluded from this test.
    Assume.assumeFalse("not for GDB on Windows", myBackend == DebuggerDriverKind.GDB && isWindowsHost());

    // The breakpoint at main gives a known first pause; the resume then runs into the uncaught
    // exception.
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = startDebugSessionAndWaitForPause("cpp_exception_breakpoints");
    getSession().resume();
    CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED);
    CidrDebuggingFixture.waitForEvent(state, PAUSED);

    assertTrue(myProjectMarkup.LINE_CPP_EXCEPTION_UNCAUGHT > myProjectMarkup.LINE_CPP_EXCEPTION_THROWN);
    assertTrue(myProjectMarkup.LINE_CPP_EXCEPTION_UNCAUGHT > myProjectMarkup.LINE_CPP_EXCEPTION_CAUGHT);

    // On Windows the stop is reported as an "Exception" node, elsewhere as a "Signal" node.
    String errorNodeName = isWindowsHost() ? "Exception" : "Signal";

    Pair<List<XStackFrame>, XStackFrame> frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), CidrDebuggingFixture.TIMEOUT);
    if (!isWindowsHost()) {
      // The frame that raises the signal may be named pthread_kill, raise or gsignal depending on
      // the C library, and it is not always on top.
      String signalRaiseFrameNamePattern = ".*(?:pthread_kill|raise|gsignal).*";
      XStackFrame signalRaiseFrame = myDebuggingFixture.findFrameMatching(frames.first, signalRaiseFrameNamePattern, false);
      // If no frame matches the pattern, the top frame is checked, so the assertion then reports
      // the top frame's name in its failure.
      if (signalRaiseFrame == null) signalRaiseFrame = frames.first.get(0);
      assertFrameOnSignal(signalRaiseFrame, signalRaiseFrameNamePattern, null, 0, errorNodeName, null);
    }
    // With GDB on macOS the test ends here and checks only the signal-raising frame.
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
    // The scenario throws an exception inside a loop, which gives the breakpoint added at run time
    // something to catch.
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_EXCEPTION_IN_LOOP_START);
    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = startDebugSessionAndWaitForPause("exception_in_loop");
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_EXCEPTION_IN_LOOP_START);

    getSession().resume();
    CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED);

    // The exception breakpoint is added only after RESUMED, so it must be installed into a process
    // that is already running.
    XDebuggerAssertions.insertBreakpoint(getProject(), new CidrExceptionBreakpointType.Properties(ANY_EXCEPTION, null),
                                         CidrExceptionBreakpointType.class);

    CidrDebuggingFixture.waitForEvent(state, PAUSED);
    // The stop may be inside runtime code, so the test searches every frame for one at the throw
    // line instead of checking the top frame.
    XSourcePosition throwPosition = XDebuggerUtil.getInstance().createPosition(myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_EXCEPTION_IN_LOOP_THROW);
    List<XStackFrame> frames = XDebuggerAssertions.collectFrames(getSession());
    XStackFrame found = ContainerUtil.find(frames, (frame) -> {
      return throwPosition.equals(frame.getSourcePosition());
    });
    assertNotNull("No frame at throw position", found);
  }

  @Test
  public void testFramesOnSignals() throws Exception {
    // GDB on Windows is excluded from this test.
    Assume.assumeFalse("not for GDB on Windows", myBackend == DebuggerDriverKind.GDB && isWindowsHost());

    startDebugSessionAndWaitForPause("signal");

    // selectDriver returns its first argument for GDB and its second for LLDB, so LLDB reports
    // "Exception" except on Linux hosts.
    String errorNodeName = selectDriver("Signal", isLinuxHost() ? "Signal" : "Exception");
    Pair<List<XStackFrame>, XStackFrame> frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), CidrDebuggingFixture.TIMEOUT);
    // raiseSignal is the scenario's own function with source, so the top frame here has a file and
    // line, unlike the runtime frames above.
    assertFrameOnSignal(frames.first.get(0), "raiseSignal", myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_SIGNAL,
                        errorNodeName, null, "someVar");
    assertFrameOnSignal(frames.first.get(1), "main", myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_SIGNAL_CALL,
                        errorNodeName, null, "argc", "argv");
  }

  /**
   * Asserts one frame at a signal or exception stop: the function name, the source position, and
   * the variables including the error node. frameFunction is wrapped as "(pattern).*" and matched
   * case-insensitively, so ".*cxa_throw" also matches "__cxa_throw" followed by any suffix. A null
   * file requires the frame to have no source position, and the error node must hold
   * errorNodeValue.
   */
  private static void assertFrameOnSignal(@NotNull XStackFrame frame,
                                          @RegExp @Nullable String frameFunction,
                                          VirtualFile sourcePositionFile, int line,
                                          String errorNodeName, String errorNodeValue,
                                          String... expectedVariables) {
    if (frameFunction != null) {
      Assertions.assertThat(((CidrStackFrame)frame).getFrame().getFunction()).matches(Pattern.compile("(" + frameFunction + ").*", Pattern.CASE_INSENSITIVE));
    }
    if (sourcePositionFile == null) {
      assertNull(frame.getSourcePosition());
    }
    else {
      XDebuggerAssertions.assertSourcePosition(frame, sourcePositionFile, line);
    }
    List<XValue> variables = XDebuggerAssertions.collectChildren(frame);
    // The error node is listed first, ahead of the other expected variables, and all must be
    // present in the frame.
    List<String> allExpectedVariables = ContainerUtil.concat(Collections.singletonList(errorNodeName), Arrays.asList(expectedVariables));
    XDebuggerAssertions.assertVariablesContain(variables, ArrayUtilRt.toStringArray(allExpectedVariables));
    XDebuggerAssertions.assertVariable(variables, errorNodeName, null, errorNodeValue, false);
  }

  @Test
  public void testStoppingWhenWaitingForInput() throws Exception {
    // The test needs the backend to forward input to the target's standard input.
    assumeDebugger().supportsTargetInputOutput();

    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INPUT_LOOP);
    // The scenario waits for input in a loop, so the process keeps running even after a line of
    // input.
    startDebugSessionAndWaitForPause("input_loop");
    getSession().resume();
    // The process keeps running while it waits for input
    assertFalse(CidrDebuggingFixture.waitFor(getDebugProcess().getProcessHandler(), 200));
    // The stream writes to the debuggee's standard input through the driver.
    final OutputStream stream = getDebugProcess().getDriverInTests().getProcessInput();
    assertNotNull(stream);
    // The line ends with a newline so that a line-based read in the program returns.
    stream.write("test\n".getBytes(StandardCharsets.UTF_8));
    assertFalse(CidrDebuggingFixture.waitFor(getDebugProcess().getProcessHandler(), 200));

    // Stopping the session must end the process even while it is blocked reading input.
    getSession().stop();

    assertTrue(CidrDebuggingFixture.waitFor(getDebugProcess().getProcessHandler()));
  }

  @Test
  public void testAttachingAndDetaching() throws Exception {
    // Attach tests are skipped for backends without local attach support.
    assumeDebugger().supportsLocalAttach();

    // launchApp starts the scenario outside the debugger and returns its process handler together
    // with its process id.
    Pair<? extends ProcessHandler, Integer> handlerAndPid = launchApp("loop");

    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);
    // Only the process id is used for attaching; the other ProcessInfo fields are left empty.
    ProcessInfo info = new ProcessInfo(handlerAndPid.second, "", "", "");
    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = myDebuggingFixture.attachDebugSession(getProject(), info);
    CidrDebuggingFixture.waitForEvent(state, PAUSED);
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);
    // The console must announce the attach with the exact process id.
    myDebuggingFixture.assertConsoleTextMatches("(.*\n)?Debugger attached to process " + handlerAndPid.second + "\n.*");

    // The breakpoint is removed before resuming so the loop keeps running and the stop below has
    // to detach.
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);

    CidrDebuggingUtilKt.resumeAndWaitForRun(getSession(), state);
    getSession().stop();
    CidrDebuggingFixture.waitForEvent(state, STOPPED);

    myDebuggingFixture.assertConsoleTextMatches(".*\nDebugger detached\n.*");
    // After detaching, the program was launched outside the debugger and must still be running.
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

    // Stopping while paused on a breakpoint must also detach and leave the process running.
    getSession().stop();
    CidrDebuggingFixture.waitForEvent(state, STOPPED);

    myDebuggingFixture.assertConsoleTextMatches(".*\nDebugger detached\n.*");
    assertFalse(handlerAndPid.first.isProcessTerminating());
    assertFalse(handlerAndPid.first.isProcessTerminated());
  }

  @Test
  public void testStepIntoOnBreakpointAfterAttachingInWindowsInIncrementalBuild() throws Exception {
    assumeDebugger().supportsLocalAttach();

    // This scenario needs a local Windows machine with the MSVC runtime and an incrementally
    // linked build of the target.
    SystemAssumption.assumeLocalSystem().isWindows();
    Assume.assumeTrue("is msvc runtime", isMSVCRuntime());

    Pair<? extends ProcessHandler, Integer> handlerAndPid = launchApp("loop", "Target_Libstdcxx_increment_link.exe");
    // The toolchain is switched after the launch and before attaching.
    changeTestToolchainToWindows();

    ProcessInfo info = new ProcessInfo(handlerAndPid.second, "", "", "");
    BlockingQueue<DebuggerState> state = myDebuggingFixture.attachDebugSession(getProject(), info);

    // The breakpoint is toggled after the attach has started, so it is installed into the attached
    // process.
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);

    waitForEvent(state, PAUSED);
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);
    getSession().stepInto();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    XStackFrame frame = getSession().getCurrentStackFrame();
    assertNotNull(frame);
    // On the MSVC runtime the function name includes its parameter list, elsewhere it is the bare
    // name.
    String expectedPattern = isMSVCRuntime() ? "my_sleep\\(unsigned int\\)" : "my_sleep";
    Assertions.assertThat(((CidrStackFrame)frame).getFrame().getFunction()).matches(expectedPattern);
  }

  @Test
  public void testAddingBreakpointAfterAttaching() throws Exception {
    assumeDebugger().supportsLocalAttach();

    Pair<? extends ProcessHandler, Integer> handlerAndPid = launchApp("loop");

    ProcessInfo info = new ProcessInfo(handlerAndPid.second, "", "", "");
    BlockingQueue<DebuggerState> state = myDebuggingFixture.attachDebugSession(getProject(), info);

    // The breakpoint is added only after the attach request, and must still be hit in the running
    // loop.
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);

    waitForEvent(state, PAUSED);
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);
  }

  @Test
  public void testFinishingAppWhileAttached() throws Exception {
    assumeDebugger().supportsLocalAttach();

    Pair<? extends ProcessHandler, Integer> handlerAndPid = launchApp("loop");

    // Here the breakpoint exists before attaching, so it is installed during the attach.
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);

    ProcessInfo info = new ProcessInfo(handlerAndPid.second, "", "", "");
    BlockingQueue<DebuggerState> state = myDebuggingFixture.attachDebugSession(getProject(), info);

    waitForEvent(state, PAUSED);
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);

    // The breakpoint is removed so the program runs freely after the resume.
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);
    // Setting the loop's variable through the evaluator makes the loop exit, so the program runs
    // to its end while the debugger is attached.
    evaluate("stop = 1");

    getSession().resume();

    waitForEvent(state, RESUMED);
    waitForEvent(state, STOPPED);

    // Because the program ended, the console must show both the attach with the process id and the
    // detach, in that order.
    myDebuggingFixture.assertConsoleTextMatches(
      ".*Debugger attached to process " + handlerAndPid.second + "\n" +
      ".*Debugger detached\n" +
      ".*");
  }

  @Test
  public void testRemoteConnectingAndTargetFinishing() throws Exception {
    // Remote debugging tests are skipped for backends that do not support them.
    assumeDebugger().supportsRemoteDebug();

    // launchRemoteApp returns the executable file and the handler of the remote debug server
    // process started for the scenario.
    Pair<File, OSProcessHandler> fileAndHandler = launchRemoteApp("r42");

    // The session connects to the server at tcp:localhost:4242; the executable path is passed so
    // the debugger can load symbols, and "/" is passed as the remaining parameter.
    BlockingQueue<DebuggerState> state = myDebuggingFixture.createRemoteDebugSession(
      getProject(), new CidrRemoteDebugParameters("tcp:localhost:4242", fileAndHandler.first.getPath(), "/"));

    // Without breakpoints the target runs to its end, so the session stops by itself.
    waitForEvent(state, STOPPED);
    myDebuggingFixture.assertConsoleTextEndsWith("Debugger connected to tcp:localhost:4242\n" +
                                                 "Debugger disconnected\n");

    // The server process must also terminate once its target has finished.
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

    // Stopping the session disconnects it while the target is still inside the loop.
    getSession().stop();
    waitForEvent(state, STOPPED);

    // Depending on the backend, a communication error line or a connection-closed line may appear,
    // followed by an empty line, before "Debugger disconnected"; the "$" requires that line to be
    // the last output.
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

    // The suspend context is taken from the fixture's session after the pause at the start of the
    // values scenario.
    XSuspendContext context = myDebuggingFixture.getSession().getSuspendContext();

    assertNotNull(context.getActiveExecutionStack());
    assertNotNull(context.getActiveExecutionStack().getTopFrame());
    assertEquals(myProjectMarkup.FILE_MAIN, context.getActiveExecutionStack().getTopFrame().getSourcePosition().getFile());
    assertEquals(myProjectMarkup.LINE_VALUES_BEGIN, context.getActiveExecutionStack().getTopFrame().getSourcePosition().getLine());

    List<XStackFrame> frames = myDebuggingFixture.collectFrames(context.getActiveExecutionStack());
    assertFramePresentationMatches(frames.get(0), "values.*");
    assertFramePresentationMatches(frames.get(1), "main.*");
    // The top frame held by the stack and the first collected frame must be the same object, not
    // two equal frames.
    assertSame(context.getActiveExecutionStack().getTopFrame(), frames.get(0));
  }

  @Test
  public void testCollectingDeepStacks() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_FRAMES);
    // The deep_frames scenario recurses until the stack holds more than a thousand frames.
    startDebugSessionAndWaitForPause("deep_frames");

    List<XStackFrame> frames = myDebuggingFixture.collectFrames();

    // Frames are delivered in batches, so 1001 frames checks that collection continues past the
    // first batch.
    assertTrue("Not enough frames: " + frames.size(), frames.size() >= 1001);
    for (int i = 0; i < frames.size(); i++) {
      CidrStackFrame each = (CidrStackFrame)frames.get(i);
      // Each frame's index must equal its position in the list, which catches batches that are
      // skipped, duplicated or out of order.
      assertEquals(i, each.getFrame().getIndex());
    }
  }

  @Test
  public void testErrorDuringFrameCollection() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_VALUES_BEGIN);

    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause("values");

    // throwOn makes frame collection fail on the debug process. With true, the failure is reported
    // with the message "user exception".
    ThrowInTest.throwOn(getSession().getDebugProcess(), CidrDebugProcess.THROW_ON_FRAME_COLLECTION, true);

    XExecutionStack thread = XDebuggerAssertions.getActiveThread(getSession());
    assertNotNull(thread);
    // The top frame is still available from the execution stack even though collecting the full
    // list fails.
    assertFramePresentationMatches(thread.getTopFrame(), "values.*");
    // The collection yields no frames, only the error text.
    Pair<List<XStackFrame>, String> framesWithError = XDebuggerAssertions.collectFramesWithError(thread, CidrDebuggingFixture.TIMEOUT);
    assertEmpty(framesWithError.first);
    assertEquals("user exception", framesWithError.second);

    // Stepping produces a new suspend context, so the switch can be changed before frames are
    // collected again.
    getSession().stepOver(false);

    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);

    // With false the injected failure is reported as "Execution exception" instead.
    ThrowInTest.throwOn(getSession().getDebugProcess(), CidrDebugProcess.THROW_ON_FRAME_COLLECTION, false);

    thread = XDebuggerAssertions.getActiveThread(getSession());
    assertNotNull(thread);
    assertFramePresentationMatches(thread.getTopFrame(), "values.*");
    framesWithError = XDebuggerAssertions.collectFramesWithError(thread, CidrDebuggingFixture.TIMEOUT);
    assertEmpty(framesWithError.first);
    assertEquals("Execution exception", framesWithError.second);
  }

  @Test
  public void testNonLibraryFrames() throws Exception {
    // Library frames are hidden for this test; setShowLibraryStackFrames restores the setting on
    // tear-down.
    setShowLibraryStackFrames(false);

    toggleBreakpoint(getProject(), myProjectMarkup.FILE_SHARED, myProjectMarkup.LINE_SHARED_MAIN_BEGINNING);
    startDebugSessionAndWaitForPause();

    XSuspendContext context = myDebuggingFixture.getSession().getSuspendContext();
    XExecutionStack stack = context.getActiveExecutionStack();

    List<XStackFrame> framesFromZeroIndex = myDebuggingFixture.collectFrames(stack);

    XDebuggerTestUtil.XTestStackFrameContainer container = new XDebuggerTestUtil.XTestStackFrameContainer();
    // Asking for frames starting at the index just past the collected list must return nothing, so
    // hiding library frames must not leave frames beyond the visible list.
    stack.computeStackFrames(framesFromZeroIndex.size(), container);
    List<XStackFrame> framesFromSizeIndex = container.waitFor(CidrDebuggingFixture.TIMEOUT).first;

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
    // Collection starts at index 0 so that the container also receives the frame the stack
    // proposes for selection.
    stack.computeStackFrames(0, container);

    Pair<List<XStackFrame>, String> frames = container.waitFor(CidrDebuggingFixture.TIMEOUT);
    XStackFrame topFrame = frames.first.get(0);

    // Either no frame is chosen for selection, or it is the top frame.
    assertTrue(container.frameToSelect == null || container.frameToSelect.equals(topFrame));
  }

  @Test
  public void testErrorDuringFrameVariablesCollection() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_VALUES_BEGIN);

    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause("values");

    CidrStackFrame frame = (CidrStackFrame)myDebuggingFixture.collectFrames().get(0);
    // The same injection as in the frame test, but on the variables of one frame; true gives the
    // "user exception" message.
    ThrowInTest.throwOn(frame, CidrStackFrame.THROW_ON_VARIABLES_COLLECTION, true);
    assertVarCollectingError(frame, "user exception");

    getSession().stepOver(false);

    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);

    // Frames are collected again after the step, because the frame object from the previous stop
    // no longer applies.
    frame = (CidrStackFrame)myDebuggingFixture.collectFrames().get(0);
    ThrowInTest.throwOn(frame, CidrStackFrame.THROW_ON_VARIABLES_COLLECTION, false);
    assertVarCollectingError(frame, "Execution exception");
  }

  @Test
  public void testStepIntoFunctionWithNoSource() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_SOURCELESS_CALL);

    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause();
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_SOURCELESS_CALL);

    // A plain step into a function without source does not stop inside it, so the position is the
    // line after the call.
    getSession().stepInto();

    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_SOURCELESS_CALL + 1);
  }

  @Test
  public void testForceStepIntoFunctionWithNoSource() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_SOURCELESS_CALL);

    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause();

    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_SOURCELESS_CALL);

    // forceStepInto enters the function even though it has no source, so the stop is in
    // disassembly.
    getSession().forceStepInto();

    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);

    CidrStackFrame stackFrame = (CidrStackFrame)getSession().getCurrentStackFrame();
    assertFalse("Must be disassembly", stackFrame.hasSourceFile());

    // Stepping out of the sourceless function must return to main in the main file.
    getSession().stepOut();

    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);

    checkIsInMainCppMain();
  }

  @Test
  public void testAddressBreakpointInsideSourcelessFunction() throws Exception {
    // The program makes sourceless calls from several lines; breakpoints on the second and third
    // calls mark two stopping points.
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_DOUBLE_SOURCELESS_CALL_2);
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_DOUBLE_SOURCELESS_CALL_3);

    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause("double_sourceless");

    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_DOUBLE_SOURCELESS_CALL_2);
    getSession().forceStepInto();

    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);

    // The disassembly position inside the sourceless function is loaded so a line breakpoint can
    // be set on it, which makes it an address breakpoint.
    XSourcePosition pos = checkAndLoadDisasmPosition(getDebugProcess());
    XLineBreakpoint<?> toggledBreakpoint = toggleBreakpoint(getProject(), pos.getFile(), pos.getLine());
    assertNotNull(toggledBreakpoint);

    getSession().resume();

    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);

    // The address breakpoint is not reached on this resume; the next stop is the breakpoint at the
    // third call line.
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_DOUBLE_SOURCELESS_CALL_3);

    // The third call enters the same sourceless function, so stepping over it stops on the address
    // breakpoint inside my_sourceless1.
    getSession().stepOver(false);

    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);

    Pair<List<XStackFrame>, XStackFrame> frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), CidrDebuggingFixture.TIMEOUT);
    // Some platforms prefix the symbol with an underscore, so the optional leading underscore is
    // accepted.
    Assertions.assertThat(((CidrStackFrame)frames.first.get(0)).getFrame().getFunction()).matches("^(_)?my_sourceless1\\b.*");
  }

  @Test
  public void testJumpToAddressInsideSourcelessFunction() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_DOUBLE_SOURCELESS_CALL_1);

    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = startDebugSessionAndWaitForPause("double_sourceless");
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_DOUBLE_SOURCELESS_CALL_1);

    // Step into the first thunk
    getSession().forceStepInto();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    // Check we entered my_sourceless2 function.
    Pair<List<XStackFrame>, XStackFrame> frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), CidrDebuggingFixture.TIMEOUT);
    Assertions.assertThat(((CidrStackFrame)frames.first.get(0)).getFrame().getFunction()).matches("^(_)?my_sourceless2\\b.*");
    // Save the current stack frame to later jump to it with DebugProcess.jumpToLine.
    CidrStackFrame stack = (CidrStackFrame)getSession().getCurrentStackFrame();
    assertNotNull(stack);
    // The position is inside my_sourceless2 and has no source line, so the jump must go to an
    // address within memory.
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
    frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), CidrDebuggingFixture.TIMEOUT);
    Assertions.assertThat(((CidrStackFrame)frames.first.get(0)).getFrame().getFunction()).matches("^(_)?my_sourceless1\\b.*");
    // Loading the current disassembly position ensures the stop is in memory without source before
    // the jump.
    checkAndLoadDisasmPosition(getDebugProcess());

    // Jump back to the saved address inside my_sourceless2
    boolean jumpStatus = myDebuggingFixture.myDebugProcess.jumpToLine(stack.getThread(), targetPos.getFile(), targetPos.getLine());
    assertTrue(jumpStatus);
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), CidrDebuggingFixture.TIMEOUT);
    Assertions.assertThat(((CidrStackFrame)frames.first.get(0)).getFrame().getFunction()).matches("^(_)?my_sourceless2\\b.*");

    // Check that we still can continue execution
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_DOUBLE_SOURCELESS_CALL_3);
    getSession().resume();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_DOUBLE_SOURCELESS_CALL_3);
    // The program continues normally after the jump; by the third call line result_1 has the value
    // 2.
    XDebuggerAssertions.assertVariableValue(collectVars(0), "result_1", "2");
  }

  /**
   * Asserts that the current frame has no source but has a disassembly position inside a memory
   * document, then loads that document. The position is returned only after loading completes,
   * because callers place breakpoints or jumps on it.
   */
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
    memoryDoc.waitForLoad(CidrDebuggingFixture.TIMEOUT);
    return pos;
  }

  @Test
  public void testSteppingOutOfMain() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_FUNC_BEGINNING);

    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = startDebugSessionAndWaitForPause("func");
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_FUNC_BEGINNING);
    // Stepping out of func returns to main, on the line of the call or the next one, depending on
    // offsetAfterStepOut.
    getSession().stepOut();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN,
                                              myProjectMarkup.LINE_MAIN_FUNC_CALL + offsetAfterStepOut());
    // Stepping out of main leaves the program's own code and is expected to finish the session.
    getSession().stepOut();
    waitForEvent(state, RESUMED);
    // Where stepping does not work well with libc debug info, the test ends after RESUMED and does
    // not wait for the stop.
    if (!steppingWorksWellWithLibcDebugInfo()) {
      return;
    }
    waitForEvent(state, STOPPED);
  }

  /**
   * Returns the line offset from the call line where a step-out lands: 0 on the MSVC runtime for
   * x86, otherwise 1. Subclasses may override it.
   */
  protected int offsetAfterStepOut() {
    return (isMSVCRuntime() && isArchX86()) ? 0 : 1;
  }

  @Test
  public void testSteppingOutSkippingSingleSourcelessFrame() throws Exception {
    // One step out normally skips every sourceless frame between the breakpoint and main at once.
    int stepOutCount = 1;

    doTestSteppingOutSkippingSourcelessFrames("sourceless_hello", stepOutCount);
  }

  @Test
  public void testSteppingOutSkippingMultipleSourcelessFrames() throws Exception {
    int stepOutCount = 1;
    // With LLDB on the MSVC runtime each step out leaves only one frame, so the seven-level
    // indirect chain needs seven steps.
    if (myBackend == DebuggerDriverKind.LLDB && isMSVCRuntime()) {
      stepOutCount = 7;
    }
    doTestSteppingOutSkippingSourcelessFrames("sourceless_recurse_indirect7", stepOutCount);
  }

  @Test
  public void testSteppingOutSkippingRecursiveSourcelessFrames() throws Exception {
    int stepOutCount = 1;
    if (myBackend == DebuggerDriverKind.LLDB && isMSVCRuntime()) {
      // The direct recursion needs one more step out with LLDB on the MSVC runtime: eight instead
      // of seven.
      stepOutCount = 8;
    }

    doTestSteppingOutSkippingSourcelessFrames("sourceless_recurse_direct7", stepOutCount);
  }

  /**
   * From a breakpoint reached through sourceless callers, performs stepOutCount step-outs and
   * expects to land in main in the main file. One more step-out must then end the program where
   * stepping works well with libc debug info.
   */
  public void doTestSteppingOutSkippingSourcelessFrames(@NotNull String mainFunc, int stepOutCount) throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_HELLO_FROM_SOURCELESS);

    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = startDebugSessionAndWaitForPause(mainFunc);
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_HELLO_FROM_SOURCELESS);

    // Each step waits for RESUMED and then PAUSED before the next, because the event queue must be
    // consumed in order.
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

    // Stepping over from the hello line must not stop in any sourceless caller frame.
    getSession().stepOver(false);
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);

    // If the first step stayed in hello_from_sourceless on the next line, the function has one
    // more line to leave, so a second step-over is needed.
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
    // This test does not run with LLDB.
    assumeBackendKind().isNotLLDB();

    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_HELLO_FROM_SOURCELESS);

    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = startDebugSessionAndWaitForPause("sourceless_hello");
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_HELLO_FROM_SOURCELESS);

    getSession().forceStepInto();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);

    // As in the step-over variant, a first step that stays on the next line of
    // hello_from_sourceless needs one more forced step before the sourceless caller is reached.
    if (((CidrStackFrame)getSession().getCurrentStackFrame()).getFrame().getFunction().matches("^hello_from_sourceless\\b.*")) {
      XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_HELLO_FROM_SOURCELESS + 1);

      getSession().forceStepInto();
      waitForEvent(state, RESUMED);
      waitForEvent(state, PAUSED);
    }

    Pair<List<XStackFrame>, XStackFrame> frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), CidrDebuggingFixture.TIMEOUT);
    // After leaving hello_from_sourceless the top frame is its sourceless caller, and frame 1 must
    // be main.
    assertNull(frames.first.get(0).getSourcePosition());
    Assertions.assertThat(((CidrStackFrame)frames.first.get(1)).getFrame().getFunction()).matches("^main\\b.*");

    // One step out from the sourceless caller must land back in main.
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
    // The MSVC runtime behaves differently with sourceless frames, so it is checked against
    // recorded stack traces, using shorter four-level scenarios.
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

  /**
   * Runs a recorded stepping script for the MSVC runtime: DSLDebuggerStacktraceVerifier replays
   * the commands from a test data file and compares the stack after each one. Library frames are
   * shown so the recorded stacks include them.
   */
  public void doTestSteppingThroughSourcelessFramesForMSVCRuntime(@NotNull String mainFunc, @NotNull String testDataFileName) throws Exception {
    Assume.assumeTrue("This is only for the MSVC toolchain, which have different sourceless behaviour from *nix dbgs.", isMSVCRuntime());
    // The test is skipped on AArch64 because step-out there is not performed with LLDB.
    Assume.assumeFalse("Unfortunately, we cannot perform step-out in LLDB on win-arm64 (CPP-34448)", isArchAarch64());

    setShowLibraryStackFrames(true);
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_HELLO_FROM_SOURCELESS);

    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = startDebugSessionAndWaitForPause(mainFunc);
    DSLDebuggerStacktraceVerifier.verifyStepping(getDSLDebuggerCommands(state), getCommandsFile(testDataFileName));
  }

  @NotNull
  private File getCommandsFile(@NotNull String testDataFileName) {
    // The path depends on the target architecture id, for example
    // "stepping/msvc-<id>/debug-session/<name>.txt".
    return myTestDataFixture.getTestDataFile(
      String.format("stepping/msvc-%s/debug-session/%s.txt", myDebuggingFixture.getArchitectureType().getId(), testDataFileName));
  }

  /**
   * Adapts the session to the script commands. Each stepping command waits for RESUMED and then
   * PAUSED so the next command starts from a settled stop, and end steps out expecting STOPPED.
   */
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
        // XDebugSession.stepOver takes an ignoreBreakpoints flag; the script passes true, while
        // the other stepping tests pass false.
        getSession().stepOver(true);
        waitForEvent(state, RESUMED);
        waitForEvent(state, PAUSED);
      }

      @Override
      public void end() throws Exception {
        getSession().stepOut();
        waitForEvent(state, RESUMED);
        waitForEvent(state, STOPPED);
      }

      @NotNull
      @Override
      public String getStack() {
        // The stack is rendered top frame first, one function name per line, in the format the
        // recorded files are compared against.
        Pair<List<XStackFrame>, XStackFrame> frames = XDebuggerAssertions.collectFramesWithSelected(getSession(), CidrDebuggingFixture.TIMEOUT);
        return frames.first.stream()
          .map(f -> ((CidrStackFrame)f).getFrame().getFunction())
          .collect(Collectors.joining("\n"));

      }
    };
  }

  /**
   * Enters a chain of sourceless frames from hello_from_sourceless and leaves them one at a time,
   * by step-out or step-over, checking the top frame after every step. With 7 frames,
   * firstCheckedFrame is 8 and frameIndex runs from 7 down to 1: seven rounds of
   * stepsInCheckedFrame steps. It finishes in main_sourceless, then steps out to main and out of
   * main.
   */
  public void doTestSteppingThroughSourcelessFrames(@NotNull String funcentry,
                                                    int sourcelessFramesNumber,
                                                    boolean stepOverSourcelessFrames) throws Exception {
    assumeFalse("MSVC toolchain has another tests, see doTestSteppingThroughSourcelessFramesForMSVCRuntime method",
                isMSVCRuntime());

    // Library frames stay visible so that frame indexes count every sourceless frame.
    setShowLibraryStackFrames(true);

    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_HELLO_FROM_SOURCELESS);
    BlockingQueue<DebuggerState> events = startDebugSessionAndWaitForPause(funcentry);
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_HELLO_FROM_SOURCELESS);

    getSession().forceStepInto(); // step onto the call of the first sourceless function

    waitForEvent(events, DebuggerState.RESUMED);
    waitForEvent(events, DebuggerState.PAUSED);

    // The compiler in use is told apart by behaviour: if the forced step stayed in
    // hello_from_sourceless, a second forced step is needed to reach the sourceless function.
    boolean isGCC = ((CidrStackFrame)getSession().getCurrentStackFrame())
      .getFrame().getFunction()
      .matches("^hello_from_sourceless\\b.*");

    if (isGCC) {
      assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_HELLO_FROM_SOURCELESS + 1);

      getSession().forceStepInto(); // step onto the first sourceless function

      waitForEvent(events, DebuggerState.RESUMED);
      waitForEvent(events, DebuggerState.PAUSED);
    }

    int firstCheckedFrame = sourcelessFramesNumber + 1;
    // Step-out leaves a frame in 1 step. Step-over needs 3 steps per frame when isGCC is true and
    // 6 otherwise, to pass the rest of the frame's instructions.
    int stepsInCheckedFrame = stepOverSourcelessFrames ? (isGCC ? 3 : 6) : 1;


    for (int frameIndex = firstCheckedFrame - 1; frameIndex > 0; frameIndex--) {

      for (int stepIndex = 0; stepIndex < stepsInCheckedFrame; stepIndex++) {
        Pair<List<XStackFrame>, XStackFrame> frames = collectFramesWithSelected(getSession(), CidrDebuggingFixture.TIMEOUT);
        // The frame just below the checked index is inspected only when the list is long enough to
        // contain it.
        if (frames.first.size() > frameIndex + 1) {
          String frameFunc = ((CidrStackFrame)frames.first.get(frameIndex + 1)).getFrame().getFunction();

          // On the very last step of the first round, a caller that is not main skips both the
          // checks and the step for that iteration.
          if (frameIndex == firstCheckedFrame - 1 && stepIndex == stepsInCheckedFrame - 1 && !frameFunc.matches("^main\\b.*")) {
            continue;
          }

          if (frameIndex != 1) {
            // the caller of the checked frame is expected to be the main function
            assertThat(frameFunc).matches("^main\\b.*");
          }
        } else {
          // A list shorter than expected, with 3 steps per frame, raises the count to 4. The bound
          // of the running loop changes, and the new count also applies to every later frame.
          if (stepsInCheckedFrame == 3) {
            // the frame list is shorter than expected, so one more step is needed
            stepsInCheckedFrame = 4;
          }
        }


        // check that we are in first frame and there are no debug info
        assertNull(frames.first.get(0).getSourcePosition());

        // check that we are in the problem func
        assertThat(((CidrStackFrame)frames.first.get(0)).getFrame().getFunction()).matches("^sourceless_recurse.*");
        if (stepOverSourcelessFrames) {
          getSession().stepOver(false);
        } else {
          getSession().stepOut();
        }

        waitForEvent(events, DebuggerState.RESUMED);
        waitForEvent(events, DebuggerState.PAUSED);
      }
    }

    // After the loop the top frame must be main_sourceless, the outermost sourceless function,
    // which still has no source.
    Pair<List<XStackFrame>, XStackFrame> frames = collectFramesWithSelected(getSession(), CidrDebuggingFixture.TIMEOUT);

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
    waitForEvent(events, DebuggerState.RESUMED);

    // the end of the session is awaited only where stepping works well with libc debug info
    if (!steppingWorksWellWithLibcDebugInfo()) return;
    waitForEvent(events, DebuggerState.STOPPED);
  }

  @Test
  public void testJumpToLine() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_PRE_FUNC_CALL);
    BlockingQueue<DebuggerState> events = startDebugSessionAndWaitForPause("func");

    // The assumption is checked after the session has started, because support is reported by the
    // live debug process.
    assumeTrue(getDebugProcess().supportsJumpToLine());

    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_PRE_FUNC_CALL);

    CidrStackFrame stack = (CidrStackFrame)getSession().getCurrentStackFrame();
    assertNotNull(stack);

    // jumpToLine returns whether the jump was accepted; the thread is taken from the current
    // frame.
    assertTrue(myDebuggingFixture.myDebugProcess.jumpToLine(stack.getThread(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_FUNC_CALL));

    waitForEvent(events, DebuggerState.RESUMED);
    waitForEvent(events, DebuggerState.PAUSED);

    // The jump skips directly to the call line, so a pause must follow at that exact line.
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_FUNC_CALL);
  }

  @Test
  public void testConsoleCommandCompletionTopLevelCommand() throws Exception {
    // Console completion is tested only for the GDB and LLDB backends, whose command sets these
    // expectations are written for.
    assumeTrue(myBackend == DebuggerDriverKind.GDB || myBackend == DebuggerDriverKind.LLDB);
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    startDebugSessionAndWaitForPause();
    if (myBackend == DebuggerDriverKind.GDB) {
      // Each call lists completions that must be present, not the full list; "inf" must offer both
      // "info" and "inferior".
      doTestCompleteConsoleCommand("inf", "info", "inferior");
      doTestCompleteConsoleCommand("bre", "break", "break-range");
      // A prefix that is itself a full command still offers longer commands that start with it.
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
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    startDebugSessionAndWaitForPause();
    if (myBackend == DebuggerDriverKind.GDB) {
      // The caret is at offset 3, so only "inf" is completed and the rest of "infer" is ignored.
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
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    startDebugSessionAndWaitForPause();
    if (myBackend == DebuggerDriverKind.GDB) {
      // After a full command and a space, completion offers its subcommands that begin with "pr".
      doTestCompleteConsoleCommand("info pr", "pretty-printer", "probes", "proc", "program");
    }
    else {
      doTestCompleteConsoleCommand("breakpoint l", "list");
    }
  }

  /**
   * Completes with the caret at the end of the command.
   */
  protected void doTestCompleteConsoleCommand(@NotNull String command, String @NotNull ... expectedCompletions) {
    doTestCompleteConsoleCommand(command, command.length(), expectedCompletions);
  }

  /**
   * Checks the completions of the command, both as given and with a leading space.
   */
  protected void doTestCompleteConsoleCommand(@NotNull String command, int caretOffset, String @NotNull ... expectedCompletions) {
    // Completion runs through the debug process; the empty progress indicator provides a non-null
    // indicator without a progress UI.
    CidrDebugProcess process = (CidrDebugProcess)getSession().getDebugProcess();

    ProgressIndicator dummy = new EmptyProgressIndicator();

    List<String> completions = process.completeConsoleCommand(command, caretOffset, dummy).list;
    assertContainsElements(completions, Arrays.asList(expectedCompletions));

    // The leading space shifts the caret by one; the same completions must still be offered.
    List<String> spaceCompletions = process.completeConsoleCommand(" " + command, 1 + caretOffset, dummy).list;
    assertContainsElements(spaceCompletions, Arrays.asList(expectedCompletions));
  }

  @NotNull
  private String getExpectedPromptValue() {
    // Returns the backend's console prompt, "(gdb) " or "(lldb) ", including the trailing space.
    return selectDriver("(gdb) ", "(lldb) ");
  }

  @Test
  public void testConsolePromptHidingOnResume() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    BlockingQueue<DebuggerState> events = startDebugSessionAndWaitForPause("loop");

    // The prompt is updated through debugger and Swing events, so both are drained before each
    // check.
    myDebuggingFixture.waitForDebuggerAndSwingEvents();

    CidrDebugProcess process = (CidrDebugProcess)getSession().getDebugProcess();
    // Backends without a debugger console skip the test instead of failing.
    assumeTrue("Debug console is not supported", process.getDebuggerConsole() != null);
    assertEquals(getExpectedPromptValue(), process.getDebuggerConsole().getPrompt());

    getSession().resume();
    waitForEvent(events, DebuggerState.RESUMED);

    myDebuggingFixture.waitForDebuggerAndSwingEvents();
    // While the target runs the console shows no prompt.
    assertEquals("", process.getDebuggerConsole().getPrompt());
  }

  @Test
  public void testConsolePromptOnBreak() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_ENDING);
    BlockingQueue<DebuggerState> events = startDebugSessionAndWaitForPause();

    myDebuggingFixture.waitForDebuggerAndSwingEvents();

    CidrDebugProcess process = (CidrDebugProcess)getSession().getDebugProcess();
    assumeTrue("Debug console is not supported", process.getDebuggerConsole() != null);
    assertEquals(getExpectedPromptValue(), process.getDebuggerConsole().getPrompt());

    getSession().resume();
    waitForEvent(events, DebuggerState.RESUMED);
    waitForEvent(events, DebuggerState.PAUSED);

    myDebuggingFixture.waitForDebuggerAndSwingEvents();

    // The prompt must come back when execution stops at the second breakpoint.
    assertEquals(getExpectedPromptValue(), process.getDebuggerConsole().getPrompt());

    getSession().resume();
    waitForEvent(events, DebuggerState.RESUMED);
    waitForEvent(events, DebuggerState.STOPPED);

    myDebuggingFixture.waitForDebuggerAndSwingEvents();

    // After the session ends the prompt must be empty again.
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

  /**
   * Kills the debugger process itself, with the target either paused on a breakpoint or running,
   * and expects a notification offering a restart. Only Unix systems are used, since the kill is
   * sent as a Unix signal.
   */
  public void doTestDebuggerCrash(boolean useBreakpoint) throws Exception {
    assumeSystem().isUnix();
    SystemAssumption.assumeLocalSystem().isNotWindows();

    BlockingQueue<DebuggerState> events;
    if (useBreakpoint) {
      toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_LOOP);
      events = startDebugSessionAndWaitForPause("loop");
    }
    else {
      events = myDebuggingFixture.startDebugSession("loop");
      // Without a breakpoint, the test waits until the target is actually running before killing
      // the debugger.
      waitForSessionToRun(getDebugProcess());
    }

    FutureResult<Notification> future = new FutureResult<>();
    // The listener is subscribed before the kill, so the notification cannot be missed, and it is
    // tied to the test root disposable so it is removed after the test.
    getProject().getMessageBus().connect(getTestRootDisposable()).subscribe(Notifications.TOPIC, new Notifications() {
      @Override
      public void notify(@NotNull Notification notification) {
        String content = notification.getContent();
        // Only a notification that mentions SIGKILL and contains a link with the "Restart" href
        // completes the future; other notifications are ignored.
        if (content.contains("SIGKILL") && content.contains("<a href=\"Restart\">")) {
          future.set(notification);
        }
      }
    });

    // kill the debugger process itself
    BaseProcessHandler<?> processHandler = getDebugProcess().getDriverInTests().getProcessHandler();
    long pid = processHandler.getProcess().pid();

    // The process id is cast to int for sendSignal; 9 is SIGKILL, which the process cannot catch.
    UnixProcessManager.sendSignal((int)pid, 9 /*SIGKILL*/);
    assertTrue("Expected debugger process to terminate due to SIGKILL",
               CidrDebuggingFixture.waitFor(processHandler));

    myDebuggingFixture.waitForDebuggerAndSwingEvents();
    // The session must end once the debugger process has died.
    waitForEvent(events, DebuggerState.STOPPED);

    // waitFor on the future returns the matching notification, or null if none arrived in time.
    assertNotNull(CidrDebuggingFixture.waitFor(future));
  }

  @Test
  public void testCollectingReturnValue() throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_GET_STRUCT_POINTER);
    BlockingQueue<DebuggerState> events = startDebugSessionAndWaitForPause("return_structs");

    // Stepping out of the function that returns a struct pointer makes the debugger report the
    // returned value.
    getSession().stepOut();

    waitForEvent(events, DebuggerState.RESUMED);
    waitForEvent(events, DebuggerState.PAUSED);

    CidrSuspendContext suspendContext = (CidrSuspendContext)myDebuggingFixture.getSession().getSuspendContext();

    List<XStackFrame> frames = myDebuggingFixture.collectFrames(suspendContext.getActiveExecutionStack());

    List<XValue> firstFrameVars = collectChildren(frames.get(0));
    // The return value node appears only in the top frame after the step-out.
    assertVariablesContain(firstFrameVars, CidrDebuggerBundle.message("debug.function.return.value"));

    for (int i = 1; i < frames.size(); i++) {
      List<XValue> frameVars = collectChildren(frames.get(i));
      // Every other frame must not show the return value node.
      assertVariablesDontContain(frameVars, CidrDebuggerBundle.message("debug.function.return.value"));
    }
  }

  @Test
  public void testReadRegisters() throws Exception {
    // The setting is global, so its original value is kept and restored in the finally block.
    boolean defaultSetting = CidrDebuggerSettings.getInstance().isShowRegisters();

    CidrDebuggerSettings.getInstance().setShowRegisters(true);
    try {
      toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
      startDebugSessionAndWaitForPause();

      CidrSuspendContext suspendContext = (CidrSuspendContext)myDebuggingFixture.getSession().getSuspendContext();
      CidrStackFrame frame = suspendContext.getActiveExecutionStack().getTopFrame();

      List<XValue> registers = getRegisters(frame);
      assertNotEmpty(registers);

      // No register may be offered as a watchpoint target, since a register has no memory address
      // to watch.
      assertFalse(ContainerUtil.exists(registers, value -> CidrWatchpointUtil.canAddWatchpoint(value)));

      // The hexadecimal format is only checked for the GDB and LLDB backends.
      if (myBackend == DebuggerDriverKind.GDB || myBackend == DebuggerDriverKind.LLDB) {
        for (XValue register : registers) {
          assertVariableValueMatches(register, null, null, "0x[0-9a-f]+.*", null, null);
        }
      }
    }
    finally {
      CidrDebuggerSettings.getInstance().setShowRegisters(defaultSetting);
    }
  }

  @Test
  public void testWriteRegister() throws Exception {
    final boolean showRegistersDefault = CidrDebuggerSettings.getInstance().isShowRegisters();
    CidrDebuggerSettings.getInstance().setShowRegisters(true);
    try {
      CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN,
                                           myProjectMarkup.LINE_MAIN_BEGINNING);
      startDebugSessionAndWaitForPause();
      CidrSuspendContext context = (CidrSuspendContext)myDebuggingFixture.getSession().getSuspendContext();
      CidrStackFrame frame = context.getActiveExecutionStack().getTopFrame();
      List<XValue> registers = getRegisters(frame);
      XValue register = ContainerUtil.getFirstItem(registers);
      assertNotNull(register);
      // The name is kept because the list is collected again after each write and the register is
      // looked up by name.
      String registerName = ((XNamedValue)register).getName();

      CidrModificationCallback callback = new CidrModificationCallback();
      register.getModifier().setValue(new XExpressionImpl("1", null, null, EvaluationMode.EXPRESSION), callback);
      // The modification callback completes asynchronously; await returning false means it timed
      // out.
      assertTrue("Register modification takes too long", callback.await());
      registers = getRegisters(frame);
      // Writing 1 must read back as a hexadecimal value with any number of leading zeros, such as
      // 0x0000000000000001.
      XDebuggerAssertions.assertVariableValueMatches(registers, registerName, "0x0+1.*");

      callback = new CidrModificationCallback();
      // The same register object is modified a second time to check that repeated writes also take
      // effect.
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
      CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN,
                                           myProjectMarkup.LINE_MAIN_BEGINNING);
      startDebugSessionAndWaitForPause();
      CidrSuspendContext context = (CidrSuspendContext)myDebuggingFixture.getSession().getSuspendContext();
      assertNotNull(context);
      CidrStackFrame frame = context.getActiveExecutionStack().getTopFrame();
      assertNotNull(frame);
      List<XValue> registers = getRegisters(frame);
      assertNotEmpty(registers);
      XValue register = registers.get(0);

      // The register's own evaluation expression is evaluated through the session's evaluator.
      Pair<XValue, String> evaluate = XDebuggerTestUtil.evaluate(getSession(), register.getEvaluationExpression(), CidrDebuggingFixture.TIMEOUT);
      String error = evaluate.second;
      assertNull("Register evaluation failed", error);
      XValue evaluatedRegister = evaluate.first;
      assertNotNull(evaluatedRegister);
      // An evaluated register must not be offered as a watchpoint target either.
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
   * Starts the fork scenario with both fork breakpoints and checks that the session stops on the
   * side chosen by followChild. Detach on fork is switched off, so both processes stay under the
   * debugger.
   */
  private void doTestForkedProcess(boolean followChild) throws Exception {
    assumeSystem().isUnix();
    SystemAssumption.assumeLocalSystem().isNotMac();

    boolean origFollowChild = CidrDebuggerSettings.getInstance().isFollowChildOnFork();
    boolean origDetachOnFork = CidrDebuggerSettings.getInstance().isDetachOnFork();
    // Restoration is registered before the settings change, so they are restored even when an
    // assumption or assertion ends the test early.
    disposeOnTearDown(() -> {
      CidrDebuggerSettings.getInstance().setFollowChildOnFork(origFollowChild);
      CidrDebuggerSettings.getInstance().setDetachOnFork(origDetachOnFork);
    });
    CidrDebuggerSettings.getInstance().setFollowChildOnFork(followChild);
    CidrDebuggerSettings.getInstance().setDetachOnFork(false);

    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN,
                                         myProjectMarkup.LINE_MAIN_FORK_PARENT);
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN,
                                         myProjectMarkup.LINE_MAIN_FORK_CHILD);
    startDebugSessionAndWaitForPause("fork_process");
    // Support for forked processes is reported by the live debug process, so the assumption can
    // only be checked after the first pause.
    Assume.assumeTrue(myDebuggingFixture.getDebugProcess().supportsDebuggingForkedProcess());
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN,
                                              followChild ? myProjectMarkup.LINE_MAIN_FORK_CHILD
                                                          : myProjectMarkup.LINE_MAIN_FORK_PARENT);
    // selectDriver picks 2 threads for GDB and 1 for LLDB, the number of threads each backend is
    // expected to show while detach on fork is off.
    assertSize(selectDriver(2, 1), XDebuggerAssertions.collectThreads(getSession()));
  }

  @Test
  public void testFrameVariablesOrder() throws Exception {
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN,
                                         myProjectMarkup.LINE_FRAME_VARS_ORDER);
    // Resolving is waited for again after the breakpoint is toggled, before the session starts.
    waitForResolve();
    startDebugSessionAndWaitForPause("frame_vars_order");

    List<XValue> vars = collectVars(0);
    // Values that are not XNamedValue map to null and are dropped, so only named variables are
    // compared.
    List<String> names = ContainerUtil.mapNotNull(vars, it -> _lambda$testFrameVariablesOrder$0(it));
    // The expected order starts with this, followed by the locals from g back to b.
    assertEquals(List.of("this", "g", "f", "e", "d", "c", "b"), names);
  }

  @Test
  public void testMissingThisVariable() throws Exception {
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_CLASS1,
                                         myProjectMarkup.LINE_CLASS1_SET_VALUE);
    waitForResolve();
    startDebugSessionAndWaitForPause("class1");

    List<XValue> vars = collectVars(0);
    CidrDebuggingFixture.findVar(vars, "this");
  }

  @Test
  public void testAttachCallsConfigurators() throws Exception {
    assumeDebugger().supportsLocalAttach();

    final AtomicBoolean configureBeforeTargetLoaded = new AtomicBoolean(false);
    final AtomicBoolean configure = new AtomicBoolean(false);
    final AtomicBoolean configureAfterSessionCreated = new AtomicBoolean(false);

    // The extension is registered for the test root disposable only, so it is removed when the
    // test ends.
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
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN,
                                         myProjectMarkup.LINE_MAIN_INSIDE_LOOP);

    ProcessInfo info = new ProcessInfo(handlerAndPid.second, "", "", "");
    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = myDebuggingFixture.attachDebugSession(getProject(), info);
    // Once the attached process pauses, all three configurator hooks must have run during the
    // attach.
    CidrDebuggingFixture.waitForEvent(state, PAUSED);

    assertTrue(configureBeforeTargetLoaded.get());
    assertTrue(configure.get());
    assertTrue(configureAfterSessionCreated.get());
  }

  @Test
  public void testDisasmExecutionPositionDuringAttach() throws Exception {
    assumeDebugger().supportsLocalAttach();

    Pair<? extends ProcessHandler, Integer> handlerAndPid = launchApp("loop");
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN,
                                         myProjectMarkup.LINE_MAIN_INSIDE_LOOP);

    ProcessInfo info = new ProcessInfo(handlerAndPid.second, "", "", "");
    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = myDebuggingFixture.attachDebugSession(getProject(), info);
    CidrDebuggingFixture.waitForEvent(state, PAUSED);
    // While attached, the debug process must offer an alternative source handler, which supplies
    // disassembly positions.
    assertNotNull(getSession().getDebugProcess().getAlternativeSourceHandler());
  }

  @Test
  public void testStepIntoWithStepFilters() throws Exception {
    // The step filters registry flag is forced on for the test and its old value restored in the
    // finally block.
    RegistryValue registryValue = Registry.get("cidr.debugger.stepFilters");
    boolean oldValue = registryValue.asBoolean();
    try {
      registryValue.setValue(true);

      CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN,
                                           myProjectMarkup.LINE_MAIN_STEP_FILTERS);
      BlockingQueue<CidrDebuggingFixture.DebuggerState> state = startDebugSessionAndWaitForPause("step_filters");

      // With filters active, step into skips the filtered call and ends on the next line.
      getSession().stepInto();
      CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED);
      CidrDebuggingFixture.waitForEvent(state, PAUSED);
      // The second step into must also skip its call, ending two lines below the breakpoint.
      XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN,
                                                myProjectMarkup.LINE_MAIN_STEP_FILTERS + 1);

      getSession().stepInto();
      CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED);
      CidrDebuggingFixture.waitForEvent(state, PAUSED);
      XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN,
                                                myProjectMarkup.LINE_MAIN_STEP_FILTERS + 2);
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

      CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN,
                                           myProjectMarkup.LINE_MAIN_STEP_FILTERS);
      BlockingQueue<CidrDebuggingFixture.DebuggerState> state = startDebugSessionAndWaitForPause("step_filters");

      // forceStepInto ignores step filters, so it enters the call and must not end on the next
      // line.
      getSession().forceStepInto();
      CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED);
      CidrDebuggingFixture.waitForEvent(state, PAUSED);
      Assert.assertNotEquals(myProjectMarkup.LINE_MAIN_STEP_FILTERS + 1,
                             getSession().getCurrentPosition().getLine());
    } finally {
      registryValue.setValue(oldValue);
    }
  }

  @Test
  public void testProgramFramesHaveModule() throws Exception {
    // The expected module is the file name of the test executable, without its directory.
    String expectedProgramModule = Path.of(getTestExecutablePath()).getFileName().toString();
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN,
                                         myProjectMarkup.LINE_MAIN_BEGINNING);
    startDebugSessionAndWaitForPause();

    XExecutionStack thread = XDebuggerAssertions.getActiveThread(getSession());
    XStackFrame frame = thread.getTopFrame();
    String module = ((CidrStackFrame)frame).getFrame().getModule();
    assertEquals("Wrong program frame module", expectedProgramModule, module);
  }

  @Test
  public void testBreakpointHitCountEqualTo() throws Exception {
    // forLoop assigns k = 0, 1, 2, ...; hit number n has k = n - 1. EqualTo 3 stops only on the
    // third hit, where k is 2.
    doTestBreakpointHitCount(CidrBreakpointHitCountMode.EqualTo, 3, List.of("2"));
  }

  @Test
  public void testBreakpointHitCountGreaterThanOrEqualTo() throws Exception {
    // GreaterThanOrEqualTo 7 stops on hits 7 through 10, giving k = 6, 7, 8, 9, which also shows
    // the loop has ten iterations.
    doTestBreakpointHitCount(CidrBreakpointHitCountMode.GreaterThanOrEqualTo, 7, List.of("6", "7", "8", "9"));
  }

  @Test
  public void testBreakpointHitCountMultipleOf() throws Exception {
    // MultipleOf 3 stops on hits 3, 6 and 9, giving k = 2, 5, 8.
    doTestBreakpointHitCount(CidrBreakpointHitCountMode.MultipleOf, 3, List.of("2", "5", "8"));
  }

  @Test
  public void testBreakpointHitCountMultipleOfZero() throws Exception {
    XLineBreakpoint breakpoint = CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN,
                                                                      myProjectMarkup.LINE_MAIN_INSIDE_FOR_LOOP);
    assertNotNull(breakpoint);
    // A multiple of zero must never stop the program; no pause may occur and the session must run
    // to its end.
    setBreakpointHitProperty(breakpoint, CidrBreakpointHitCountMode.MultipleOf, 0);

    BlockingQueue<CidrDebuggingFixture.DebuggerState> stateQueue = myDebuggingFixture.startDebugSessionWithListener("forLoop");
    CidrDebuggingFixture.waitForEvent(stateQueue, STOPPED);
    // Pending Swing events are flushed after the stop before the test ends.
    XDebuggerTestUtil.waitForSwing();
  }

  /**
   * Sets the hit count rule on the loop breakpoint and checks the value of k at each stop against
   * expectedK. The first value is checked at the initial pause, the rest after each resume, and a
   * final resume must end the session. The list's size therefore fixes how many stops are
   * expected.
   */
  private void doTestBreakpointHitCount(CidrBreakpointHitCountMode hitCountMode,
                                        int hitValue,
                                        List<String> expectedK) throws Exception {
    XLineBreakpoint breakpoint = CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN,
                                                                      myProjectMarkup.LINE_MAIN_INSIDE_FOR_LOOP);
    assertNotNull(breakpoint);

    setBreakpointHitProperty(breakpoint, hitCountMode, hitValue);

    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = startDebugSessionAndWaitForPause("forLoop");

    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN,
                                              myProjectMarkup.LINE_MAIN_INSIDE_FOR_LOOP);
    int expectedIndex = 0;
    // The post-increment moves to the next expected value, so the loop below starts from the
    // second entry.
    XDebuggerAssertions.assertVariableValue(collectVars(0), "k", expectedK.get(expectedIndex++));

    for (; expectedIndex < expectedK.size(); ++expectedIndex) {
      getSession().resume();
      CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED);
      CidrDebuggingFixture.waitForEvent(state, PAUSED);

      XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN,
                                                myProjectMarkup.LINE_MAIN_INSIDE_FOR_LOOP);
      XDebuggerAssertions.assertVariableValue(collectVars(0), "k", expectedK.get(expectedIndex));
    }

    getSession().resume();
    CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED);
    CidrDebuggingFixture.waitForEvent(state, STOPPED);
  }

  @Test
  public void testBreakpointHitCountWithCondition() throws Exception {
    XLineBreakpoint breakpoint = CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN,
                                                                      myProjectMarkup.LINE_MAIN_INSIDE_FOR_LOOP);
    assertNotNull(breakpoint);
    // Only hits where the condition holds are counted: k = 2, 3 and 4 are hits 1, 2 and 3, so the
    // first stop has k = 4.
    breakpoint.setCondition("k > 1");

    setBreakpointHitProperty(breakpoint, CidrBreakpointHitCountMode.GreaterThanOrEqualTo, 3);

    BlockingQueue<CidrDebuggingFixture.DebuggerState> state = startDebugSessionAndWaitForPause("forLoop");
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN,
                                              myProjectMarkup.LINE_MAIN_INSIDE_FOR_LOOP);
    XDebuggerAssertions.assertVariableValue(collectVars(0), "k", "4");

    // Changing the condition keeps the count, so the next iteration, k = 5, is hit 4 and still
    // meets the at-least-3 rule.
    breakpoint.setCondition("k > 0");
    getSession().resume();
    CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED);
    CidrDebuggingFixture.waitForEvent(state, PAUSED);

    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN,
                                              myProjectMarkup.LINE_MAIN_INSIDE_FOR_LOOP);
    XDebuggerAssertions.assertVariableValue(collectVars(0), "k", "5");

    // No k can exceed 10000, so the breakpoint never fires again and the program runs to its end.
    breakpoint.setCondition("k > 10000");
    getSession().resume();
    CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED);
    CidrDebuggingFixture.waitForEvent(state, STOPPED);
  }

  @Test
  public void testWatchpointCondition() throws Exception {
    // The watchpoint fires on writes to k but only when k >= 3, so the control breakpoint stops
    // first at k = 1 and 2.
    WatchpointTestContext context = startWatchpointTest(breakpoint -> breakpoint.setCondition("k >= 3"));

    resumeAndAssertControlBreakpoint(context, "1");
    resumeAndAssertControlBreakpoint(context, "2");
    resumeAndAssertWatchpoint(context, "3");
  }

  @Test
  public void testWatchpointDisabledConditionHitCountAndLogExpression() throws Exception {
    // The condition, hit count and log expression are all set but disabled, so none of them may
    // have any effect.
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

    // With every filter disabled, the first write to k, giving 1, must stop on the watchpoint.
    resumeAndAssertWatchpoint(context, "1");

    // The disabled log expression must not appear in the console output produced after the hit.
    assertFalse(consoleTextDelta(consoleTextBeforeHit).contains("k + 2000"));
  }

  @Test
  public void testDisabledWatchpointCanBeEnabled() throws Exception {
    WatchpointTestContext context = startWatchpointTest(breakpoint -> {
    });

    // Disabling the watchpoint must remove its codepoints from the backend once queued commands
    // have run.
    context.watchpoint.setEnabled(false);
    drainDebuggerCommands();
    assertEmpty(getWatchpointHandler().getCodepointIds(context.watchpoint));
    resumeAndAssertControlBreakpoint(context, "1");

    // Re-enabling must install codepoints again, so the next write, giving 2, stops on the
    // watchpoint.
    context.watchpoint.setEnabled(true);
    drainDebuggerCommands();
    assertNotEmpty(getWatchpointHandler().getCodepointIds(context.watchpoint));
    resumeAndAssertWatchpoint(context, "2");
  }

  @Test
  public void testWatchpointHitCountEqualTo() throws Exception {
    WatchpointTestContext context = startWatchpointTest(breakpoint -> setWatchpointHitProperty(breakpoint, CidrBreakpointHitCountMode.EqualTo, 3));

    resumeAndAssertControlBreakpoint(context, "1");
    resumeAndAssertControlBreakpoint(context, "2");
    resumeAndAssertWatchpoint(context, "3");
    // After the watchpoint stop at k = 3 the control breakpoint still stops on the same iteration,
    // and from then on only the control breakpoint fires.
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
    // Removing the control breakpoint makes the next pause come only from the watchpoint, at the
    // fourth write, k = 4.
    removeWatchpointControlBreakpoint();
    resumeAndAssertWatchpoint(context, "4");
  }

  @Test
  public void testWatchpointHitCountMultipleOf() throws Exception {
    WatchpointTestContext context = startWatchpointTest(breakpoint -> setWatchpointHitProperty(breakpoint, CidrBreakpointHitCountMode.MultipleOf, 3));

    resumeAndAssertControlBreakpoint(context, "1");
    resumeAndAssertControlBreakpoint(context, "2");
    resumeAndAssertWatchpoint(context, "3");
    // With the control breakpoint removed, the next multiple of three is the sixth write, k = 6.
    removeWatchpointControlBreakpoint();
    resumeAndAssertWatchpoint(context, "6");
  }

  @Test
  public void testWatchpointHitCountWithCondition() throws Exception {
    WatchpointTestContext context = startWatchpointTest(breakpoint -> {
      // Writes are counted only while k > 1, so k = 2, 3, 4 are counts 1, 2, 3 and the first
      // watchpoint stop has k = 4.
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
      // With no suspend policy the watchpoint only logs, so the next pause is the control
      // breakpoint.
      breakpoint.setSuspendPolicy(SuspendPolicy.NONE);
      breakpoint.setLogMessage(true);
    });

    String consoleTextBeforeHit = myDebuggingFixture.getConsoleText();
    resumeAndAssertControlBreakpoint(context, "1");

    assertConsoleContains(consoleTextBeforeHit, XDebuggerBundle.message("xbreakpoint.reached.text"));
  }

  @Test
  public void testWatchpointDoesNotSuspendAndLogsExpression() throws Exception {
    WatchpointTestContext context = startWatchpointTest(breakpoint -> {
      breakpoint.setSuspendPolicy(SuspendPolicy.NONE);
      // At the write of k = 1 the logged expression evaluates to 1001.
      breakpoint.setLogExpression("k + 1000");

      XBreakpointBase<?, ?, ?> breakpointBase = assertInstanceOf(breakpoint, XBreakpointBase.class);
      breakpointBase.setLogExpressionEnabled(true);
    });

    String consoleTextBeforeHit = myDebuggingFixture.getConsoleText();
    resumeAndAssertControlBreakpoint(context, "1");

    assertConsoleContains(consoleTextBeforeHit, "k + 1000 = ");
    assertConsoleContains(consoleTextBeforeHit, "1001");
  }

  @Test
  public void testWatchpointLogsStack() throws Exception {
    WatchpointTestContext context = startWatchpointTest(breakpoint -> breakpoint.setLogStack(true));

    String consoleTextBeforeHit = myDebuggingFixture.getConsoleText();
    // The flag is kept and restored because it is a global test mode setting; setting it to true
    // lets the stack be printed despite view updates being disabled in tests.
    Boolean previousFlag = TestModeFlags.get(CidrDebuggerTestFlags.BYPASS_VIEWS_UPDATES_DISABLED_IN_TESTS);
    TestModeFlags.set(CidrDebuggerTestFlags.BYPASS_VIEWS_UPDATES_DISABLED_IN_TESTS, true);
    try {
      resumeAndAssertWatchpoint(context, "1");
      // Logging the stack writes a line starting with "Stack: " to the console.
      assertConsoleContains(consoleTextBeforeHit, "Stack: ");
    } finally {
      TestModeFlags.set(CidrDebuggerTestFlags.BYPASS_VIEWS_UPDATES_DISABLED_IN_TESTS, previousFlag);
    }
  }

  @Test
  public void testTemporaryWatchpointIsRemovedAfterHit() throws Exception {
    WatchpointTestContext context = startWatchpointTest(breakpoint -> {
      XBreakpointBase<?, ?, ?> breakpointBase = assertInstanceOf(breakpoint, XBreakpointBase.class);
      // A temporary watchpoint is removed from the breakpoint manager after its first hit.
      breakpointBase.setTemporary(true);
    });

    resumeAndAssertWatchpoint(context, "1");

    resumeAndAssertControlBreakpoint(context, "1");
    // The removal happens asynchronously, so the test waits until the breakpoint manager no longer
    // lists the watchpoint.
    waitForConditionOrFail(CidrDebuggingFixture.TIMEOUT, () -> !Arrays.asList(XDebuggerManager.getInstance(getProject()).getBreakpointManager().getAllBreakpoints()).contains(context.watchpoint));
    // The queued debugger commands are drained before checking that the backend codepoints were
    // also removed.
    drainDebuggerCommands();
    assertEmpty(getWatchpointHandler().getCodepointIds(context.watchpoint));

    // Without the watchpoint, the control breakpoint is the only stop on the next iteration.
    resumeAndAssertControlBreakpoint(context, "2");
  }

  /**
   * Starts the forLoop scenario paused at the control breakpoint, creates a write watchpoint on k
   * that lives as long as the stack frame, and applies configure to it. Queued commands are
   * drained before checking that the watchpoint has no error and has backend codepoints. The test
   * is skipped when the backend lacks watchpoint support or k cannot be watched.
   */
  private @NotNull WatchpointTestContext startWatchpointTest(@NotNull Consumer<XBreakpoint<CidrWatchpointProperties>> configure)
  throws Exception {
    XLineBreakpoint<?> controlBreakpoint = toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_WATCHPOINT_CONTROL);
    assertNotNull(controlBreakpoint);

    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause("forLoop");
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_WATCHPOINT_CONTROL);

    // Watchpoint support is reported by the live debug process, so it is checked only after the
    // first pause.
    assumeTrue("Watchpoints are not supported", getDebugProcess().supportsWatchpoints());
    XValue variable = findVar(collectVars(0), "k");
    assertNotNull(variable);
    assumeTrue("Cannot create a watchpoint for k", CidrWatchpointUtil.canAddWatchpoint(variable));

    XBreakpoint<CidrWatchpointProperties> watchpoint = CidrWatchpointUtil.addWatchpoint(variable, AccessType.WRITE, Lifetime.STACK_FRAME);
    assertNotNull(watchpoint);

    // Configuration happens before draining, so the backend sees the final settings before the
    // first resume.
    configure.accept(watchpoint);
    drainDebuggerCommands();

    CidrWatchpointProperties properties = watchpoint.getProperties();
    assertNotNull(properties);
    assertNull(properties.getError());
    assertNotEmpty(getWatchpointHandler().getCodepointIds(watchpoint));

    return new WatchpointTestContext(state, watchpoint);
  }

  /**
   * Resumes to the next pause and asserts that it came from the control breakpoint, with no
   * non-line breakpoint active, and that k has the expected value.
   */
  private void resumeAndAssertControlBreakpoint(@NotNull WatchpointTestContext context, @NotNull String expectedK) throws InterruptedException {
    resumeAndWaitForPause(context.state);
    assertNull(((XDebugSessionImpl)getSession()).getActiveNonLineBreakpoint());
    XDebuggerAssertions.assertVariableValue(collectVars(0), "k", expectedK);
  }

  /**
   * Resumes to the next pause and asserts that the watchpoint is the active non-line breakpoint
   * and that evaluating k gives the expected value. The wait is needed because the active
   * breakpoint may be set slightly after PAUSED arrives.
   */
  private void resumeAndAssertWatchpoint(@NotNull WatchpointTestContext context, @NotNull String expectedK) throws Exception {
    resumeAndWaitForPause(context.state);
    waitForConditionOrFail(CidrDebuggingFixture.TIMEOUT, () -> context.watchpoint == ((XDebugSessionImpl)getSession()).getActiveNonLineBreakpoint());
    assertSame(context.watchpoint, ((XDebugSessionImpl)getSession()).getActiveNonLineBreakpoint());
    XDebuggerAssertions.assertVariableValue(evaluate("k").first, "result", expectedK);
  }

  /**
   * Resumes and consumes exactly one RESUMED and then one PAUSED event, in that order.
   */
  private void resumeAndWaitForPause(@NotNull BlockingQueue<DebuggerState> state) throws InterruptedException {
    getSession().resume();
    waitForEvent(state, DebuggerState.RESUMED);
    waitForEvent(state, DebuggerState.PAUSED);
  }

  private void removeWatchpointControlBreakpoint() {
    // Toggling an existing breakpoint removes it and returns null, which also confirms the control
    // breakpoint was present.
    assertNull(toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_WATCHPOINT_CONTROL));
  }

  private void drainDebuggerCommands() throws Exception {
    // A no-op command is posted and awaited as a barrier behind commands already queued; the
    // fixture timeout is treated as milliseconds.
    getDebugProcess().postCommand((CidrDebugProcess.DebuggerCommand)driver -> null).get(CidrDebuggingFixture.TIMEOUT, TimeUnit.MILLISECONDS);
  }

  private @NotNull CidrWatchpointHandler getWatchpointHandler() {
    // Returns the first registered handler that is a CidrWatchpointHandler, and fails the test if
    // there is none.
    for (XBreakpointHandler<?> handler : getDebugProcess().getBreakpointHandlers()) {
      if (handler instanceof CidrWatchpointHandler) {
        return (CidrWatchpointHandler)handler;
      }
    }

    throw new AssertionError("CidrWatchpointHandler is not registered");
  }

  /**
   * Returns the console text appended since previousText was captured; the console must only grow,
   * so the old text has to be a prefix.
   */
  private @NotNull String consoleTextDelta(@NotNull String previousText) {
    String currentText = myDebuggingFixture.getConsoleText();
    assertTrue(currentText.startsWith(previousText));
    return currentText.substring(previousText.length());
  }

  /**
   * Polls until the console output added since previousText contains expectedText. On timeout the
   * actual added output is attached to the failure to show what was printed instead.
   */
  private void assertConsoleContains(@NotNull String previousText, @NotNull String expectedText) {
    try {
      waitForConditionOrFail(CidrDebuggingFixture.TIMEOUT, () -> {
        // flush pending EDT events so that the console text is up to date
        EdtTestUtil.runInEdtAndWait(PlatformTestUtil::dispatchAllEventsInIdeEventQueue);

        return consoleTextDelta(previousText).contains(expectedText);
      });
    } catch (AssertionError e) {
      throw new AssertionError("Expected console output to contain '" + expectedText + "', actual delta:\n" + consoleTextDelta(previousText), e);
    }

    // After the wait succeeds, the assertion is repeated so that the success path ends with a
    // direct check of the current delta.
    assertThat(consoleTextDelta(previousText)).contains(expectedText);
  }

  /**
   * Turns on a hit count rule in the watchpoint's properties with the given mode and value.
   */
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
    // Step-over and step-into share one scenario: stepping past the end of a called function must
    // stop when control returns to its caller.
    testStopSteppingOnFunctionFinish(s -> s.stepOver(false));
  }

  @Test
  public void testStopStepInOnFunctionFinish() throws Exception {
    testStopSteppingOnFunctionFinish(s -> s.stepInto());
  }

  /**
   * Runs the nested_calls scenario, which has breakpoints on three nested call lines. From each
   * breakpoint it steps with stepAction until the top frame's function changes, and checks the
   * stop is back at the calling line.
   */
  private void testStopSteppingOnFunctionFinish(@NotNull Consumer<XDebugSession> stepAction) throws Exception {
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_NESTED_CALL1);
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_NESTED_CALL2);
    toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_NESTED_CALL3);

    BlockingQueue<DebuggerState> state = myDebuggingFixture.startDebugSessionWithListener("nested_calls");
    waitForEvent(state, PAUSED);

    // On GDB the check is skipped for versions older than 14, which lack the commands needed to
    // stop on function finish.
    if (myBackend == DebuggerDriverKind.GDB) {
      assumeTrue("Stop on function finish requires custom gdb/mi commands supported in gdb-14+",
                 ((GDBDriver) getDebugProcess().getDriverInTests()).getGdbVersion().isOrGreaterThan(14));
    }

    XDebugSession session = getSession();
    assertCurrentPosition(session, myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_NESTED_CALL1);
    // After the first and second nested calls, control must return to the line that makes the
    // nested calls.
    stepUntilTopFunctionChanges(session, state, stepAction);
    assertCurrentPosition(session, myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_NESTED_CALLS);

    session.resume();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    assertCurrentPosition(session, myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_NESTED_CALL2);
    stepUntilTopFunctionChanges(session, state, stepAction);
    assertCurrentPosition(session, myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_NESTED_CALLS);

    session.resume();
    waitForEvent(state, RESUMED);
    waitForEvent(state, PAUSED);
    assertCurrentPosition(session, myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_NESTED_CALL3);
    stepUntilTopFunctionChanges(session, state, stepAction);
    XSourcePosition position = session.getCurrentPosition();
    int line = position.getLine();
    // After the third call the stop may be on the calling line or on the line after it.
    assertTrue(line == myProjectMarkup.LINE_NESTED_CALLS || line == myProjectMarkup.LINE_AFTER_NESTED_CALLS);
  }

  @Test
  public void testBreakpointOutsideCode() throws Exception {
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN,
                                         myProjectMarkup.LINE_MAIN_BEGINNING);
    startDebugSessionAndWaitForPause();
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN,
                                              myProjectMarkup.LINE_MAIN_BEGINNING);

    XLineBreakpoint<?> breakpoint = CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN,
                                                                         myProjectMarkup.LINE_AFTER_CODE);
    assertNotNull(breakpoint);
    // The presentation is produced asynchronously after the breakpoint is added, so the test polls
    // until it has an icon.
    Icon icon = CidrDebuggingUtilKt.waitForNotNull(() -> {
      CustomizedBreakpointPresentation presentation = ((XDebugSessionImpl)getSession()).getBreakpointPresentation(breakpoint);
      return presentation != null ? presentation.getIcon() : null;
    });
    // A breakpoint after all code in the file must be shown with the invalid breakpoint icon.
    assertEquals(AllIcons.Debugger.Db_invalid_breakpoint, icon);
  }

  @Test
  public void testLineBreakpointWithRunConfigFilter() throws Exception {
    XLineBreakpoint<?> breakpoint = CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN,
                                                                         myProjectMarkup.LINE_MAIN_DECLARATION);
    CidrBreakpointRunConfigFilter properties = assertInstanceOf(breakpoint.getProperties(), CidrBreakpointRunConfigFilter.class);
    // The pattern is chosen so it cannot match the test's run configuration, so the filtered
    // breakpoint must never stop.
    properties.setRunConfigFilterEnabled(true);
    properties.setRunConfigPattern("<DO NOT MATCH>");
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN,
                                         myProjectMarkup.LINE_MAIN_BEGINNING);
    startDebugSessionAndWaitForPause();
    // The first pause must be at the start of main, proving the filtered breakpoint at the
    // declaration was skipped.
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN,
                                              myProjectMarkup.LINE_MAIN_BEGINNING);
  }

  @Test
  public void testExceptionBreakpointWithRunConfigFilter() throws Exception {
    Assume.assumeTrue("exception catch breakpoints", myDebuggingFixture.isExceptionCatchBreakpointsSupported());
    // A catch-only exception breakpoint with a run configuration filter that never matches.
    CidrExceptionBreakpointType.Properties properties =
      new CidrExceptionBreakpointType.Properties(null, CidrExceptionBreakpointType.Properties.Type.ANY_EXCEPTION);
    properties.setRunConfigFilterEnabled(true);
    properties.setRunConfigPattern("<DO NOT MATCH>");
    XDebuggerAssertions.insertBreakpoint(getProject(), properties, CidrExceptionBreakpointType.class);

    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN,
                                         myProjectMarkup.LINE_CPP_EXCEPTION_UNCAUGHT);
    startDebugSessionAndWaitForPause("cpp_exception_breakpoints");
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN,
                                              myProjectMarkup.LINE_CPP_EXCEPTION_UNCAUGHT);
  }

  @Test
  public void testTestSymbolicBreakpointWithRunConfigFilter() throws Exception {
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN,
                                         myProjectMarkup.LINE_MAIN_BEGINNING);

    // The symbolic breakpoint type is found among the registered breakpoint types by its class.
    CidrSymbolicBreakpointType symbolicBreakpointType = XBreakpointType.EXTENSION_POINT_NAME.findExtension(CidrSymbolicBreakpointType.class);
    CidrSymbolicBreakpointType.Properties properties = new CidrSymbolicBreakpointType.Properties();
    // The symbol is main, which would stop at main's entry if the run configuration filter did not
    // exclude it.
    properties.setSymbolPattern("main");
    properties.setRunConfigFilterEnabled(true);
    properties.setRunConfigPattern("<DO NOT MATCH>");
    XDebuggerManager.getInstance(getProject()).getBreakpointManager().addBreakpoint(symbolicBreakpointType, properties);

    startDebugSessionAndWaitForPause();
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN,
                                              myProjectMarkup.LINE_MAIN_BEGINNING);
  }

  /**
   * Pause after each step in the current session, until the function in the top frame changes.
   */
  private void stepUntilTopFunctionChanges(@NotNull XDebugSession session,
                                           @NotNull BlockingQueue<CidrDebuggingFixture.DebuggerState> state,
                                           @NotNull Consumer<XDebugSession> stepAction) throws InterruptedException {
    // Steps with stepAction, waiting for RESUMED and PAUSED after each step, until the top frame's
    // function differs from the one at entry. The do-while guarantees at least one step even when
    // the function would change immediately.
    String function = CidrDebuggingUtilKt.getTopFrameFunctionName(session);
    do {
      stepAction.accept(session);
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

    /**
     * Bundles the session's state queue with the watchpoint under test, so the resume helpers can
     * consume events and identify the expected watchpoint.
     */
    private WatchpointTestContext(@NotNull BlockingQueue<CidrDebuggingFixture.DebuggerState> state,
                                  @NotNull XBreakpoint<CidrWatchpointType.CidrWatchpointProperties> watchpoint) {
      this.state = state;
      this.watchpoint = watchpoint;
    }
  }

  /**
   * Turns on a hit count rule for a line breakpoint; its properties must be line breakpoint
   * properties or the test fails.
   */
  private static void setBreakpointHitProperty(@NotNull XLineBreakpoint breakpoint, CidrBreakpointHitCountMode mode, int hitVale) {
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
    final XValue result =
      CidrDebuggingFixture.findVar(variables, CidrDebuggerBundle.message("debug.registers.value"));
    assertNotNull(result);
    return result;
  }

  /**
   * Sets whether library stack frames are shown and registers restoration of the previous value on
   * tear-down. The old value is read before the change so the test can change the setting again
   * without losing the original.
   */
  private void setShowLibraryStackFrames(boolean value) {
    boolean origValue = XDebuggerSettingManagerImpl.getInstanceImpl().getDataViewSettings().isShowLibraryStackFrames();
    disposeOnTearDown(() -> {
      XDebuggerSettingManagerImpl.getInstanceImpl().getDataViewSettings().setShowLibraryStackFrames(origValue);
    });
    XDebuggerSettingManagerImpl.getInstanceImpl().getDataViewSettings().setShowLibraryStackFrames(value);
  }

  private static String _lambda$testFrameVariablesOrder$0(XValue value) {
    // Returns the name of a named value and null for any other value, so mapNotNull drops unnamed
    // ones.
    return value instanceof XNamedValue named ? named.getName() : null;
  }

  private void checkIsInMainCppMain() throws IOException {
    // A line of -1 passed to assertCurrentPosition requires the stop to be in main's file without
    // pinning the line; the function name must then start with main.
    XDebuggerAssertions.assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, -1);
    CidrStackFrame currentStackFrame = (CidrStackFrame)getSession().getCurrentStackFrame();
    String functionName = currentStackFrame.getFrame().getFunction();
    Assertions.assertThat(functionName).matches("^main\\b.*");
  }
}
