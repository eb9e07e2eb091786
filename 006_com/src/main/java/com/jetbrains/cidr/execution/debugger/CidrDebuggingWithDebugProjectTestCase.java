package com.jetbrains.cidr.execution.debugger;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.testFramework.EdtTestUtil;
import com.intellij.testFramework.PlatformTestUtil;
import com.intellij.util.Function;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerAssertions;
import com.intellij.xdebugger.XDebuggerTestUtil;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XValue;
import com.jetbrains.cidr.ArchitectureType;
import com.jetbrains.cidr.CidrCodeInsightFixture;
import com.jetbrains.cidr.CidrDebugProjectMarkup;
import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.CidrTestDataFixture;
import com.jetbrains.cidr.CidrTestProjectDescription;
import com.jetbrains.cidr.assumptions.ArchitectureAssumption;
import com.jetbrains.cidr.assumptions.SystemAssumption;
import com.jetbrains.cidr.execution.CidrExecutionFixture;
import com.jetbrains.cidr.execution.CidrTestFixtureDelegate;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DebuggerState;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DriverEvent;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.EventFilter;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import com.jetbrains.cidr.execution.debugger.backend.gdb.GDBDriver;
import com.jetbrains.cidr.execution.testing.CidrBaseTestCase;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;
import com.jetbrains.cidr.system.HostMachine;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.Assume;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The base of the debugger test cases on the debugger test project (CidrDebugProjectMarkup): a target of the project is
 * built and debugged with a debugger of a kind; the tests run outside the event dispatch thread. Gives the assumptions
 * the tests make, sessions started and paused, the program launched outside the debugger (also under gdbserver), and
 * a driver of its own for the tests of the driver.
 */
public abstract class CidrDebuggingWithDebugProjectTestCase<PROJECT_FIXTURE extends CidrProjectFixture<?>,
  EXECUTION_FIXTURE extends CidrExecutionFixture<PROJECT_FIXTURE>,
  DEBUGGING_FIXTURE extends CidrDebuggingFixture<EXECUTION_FIXTURE>>
  extends CidrBaseTestCase<PROJECT_FIXTURE, EXECUTION_FIXTURE, DEBUGGING_FIXTURE, CidrCodeInsightFixture,
  CidrTestFixtureDelegate<PROJECT_FIXTURE, EXECUTION_FIXTURE, DEBUGGING_FIXTURE, CidrCodeInsightFixture>> {
  public static final String DEFAULT_BUILD_TYPE = "Debug";
  public static final String LOCALHOST_4242 = "localhost:4242";
  /** A line of gdbserver: "Process ... created; pid = N" or "Detaching from process N". */
  private static final Pattern GDBSERVER_TARGET_PID_PATTERN = Pattern.compile("(?:Process .* created; pid =|Detaching from process) (\\d+)");

  protected final @NotNull DebuggerDriverKind myBackend;
  protected final @NotNull String myTargetName;
  private final @NotNull String myFixtureProjectFileRelativePath;
  protected CidrDebugProjectMarkup myProjectMarkup;
  /** The driver the test started (startDriver), or null. */
  protected DebuggerDriver myDriver;
  /** Changes the command line of the debugger the test starts. */
  protected @Nullable Function.Mono<GeneralCommandLine> myDriverCommandLineConfigurator;
  protected EventFilter<DebuggerState, DebuggerState> PAUSED;
  protected EventFilter<DebuggerState, DebuggerState> STOPPED;

  protected CidrDebuggingWithDebugProjectTestCase(DebuggerDriverKind backend, String targetName, String fixtureProjectFileRelativePath) {
    super(null);
    myBackend = backend;
    myTargetName = targetName;
    myFixtureProjectFileRelativePath = fixtureProjectFileRelativePath;
  }

  @Override
  protected abstract @NotNull PROJECT_FIXTURE createProjectFixture(@NotNull CidrTestDataFixture testDataFixture);

  @Override
  protected abstract @NotNull EXECUTION_FIXTURE createExecutionFixture(@NotNull PROJECT_FIXTURE projectFixture);

  @Override
  protected abstract @NotNull DEBUGGING_FIXTURE createDebuggingFixture(@NotNull EXECUTION_FIXTURE executionFixture);

  @Override
  protected @NotNull CidrTestDataFixture createTestDataFixture() {
    return new CidrTestDataFixture(CidrTestDataFixture.getDebuggerTestData());
  }

  @Override
  protected boolean runInDispatchThread() {
    return false;
  }

  @Override
  protected @NotNull CidrTestProjectDescription getTestProjectDescription() {
    return new CidrTestProjectDescription(myFixtureProjectFileRelativePath);
  }

  @Override
  protected void setUp() throws Exception {
    Assume.assumeTrue("turned off for " + myBackend.getName(), CidrDebuggingFixture.shouldRunTest(myBackend, getName(), getClass()));
    super.setUp();
    myProjectMarkup = new CidrDebugProjectMarkup(myProjectFixture.getProjectDir());
  }

  @Override
  protected void setUpFixtures() throws Exception {
    myExecutionFixture.initTargetAndConfiguration(myTargetName, DEFAULT_BUILD_TYPE);
    PAUSED = myDebuggingFixture.fixupDebuggerStateFilter(DebuggerState.PAUSED);
    STOPPED = myDebuggingFixture.fixupDebuggerStateFilter(DebuggerState.STOPPED);
  }

  @Override
  protected void tearDown() throws Exception {
    try {
      stopDebugDriver();
    }
    finally {
      super.tearDown();
    }
  }

  /** The project's model is loaded and the events it queued are handled. */
  protected void waitForResolve() {
    EdtTestUtil.runInEdtAndWait(PlatformTestUtil::dispatchAllEventsInIdeEventQueue);
  }

  // sessions

  public XDebugSession getSession() {
    return myDebuggingFixture.getSession();
  }

  public CidrDebugProcess getDebugProcess() {
    return myDebuggingFixture.getDebugProcess();
  }

  protected @NotNull BlockingQueue<DebuggerState> startDebugSessionAndWaitForPause() throws Exception {
    return startDebugSessionAndWaitForPause(null);
  }

  /** A session of the program with the parameters, paused. */
  protected @NotNull BlockingQueue<DebuggerState> startDebugSessionAndWaitForPause(@Nullable String parameters) throws Exception {
    BlockingQueue<DebuggerState> state = myDebuggingFixture.startDebugSessionWithListener(parameters);
    CidrDebuggingFixture.waitForEvent(state, PAUSED);
    return state;
  }

  protected void waitForSwing() throws InterruptedException {
    XDebuggerTestUtil.waitForSwing();
  }

  public @NotNull Pair<XValue, String> evaluate(@NotNull String expression) {
    return myDebuggingFixture.evaluate(expression);
  }

  /** The variables of the frame of the index (the active thread's). */
  protected @NotNull List<XValue> collectVars(int frameIndex) {
    List<XStackFrame> frames = myDebuggingFixture.collectFrames();
    return XDebuggerAssertions.collectChildren(frames.get(frameIndex));
  }

  // the debugger, the system and the program

  @Contract("!null, !null -> !null")
  protected <T> @Nullable T selectDriver(@Nullable T gdb, @Nullable T lldb) {
    return myBackend == DebuggerDriverKind.LLDB ? lldb : gdb;
  }

  /** The first value with a GDB older than the version major, else the second. */
  protected <T> T selectGdbVersion(T older, int major, T newer) {
    return getDebugProcess().getDriverInTests() instanceof GDBDriver gdb && gdb.getGdbVersion().isOrGreaterThan(major) ? newer : older;
  }

  /** Whether stepping through the C library's code (which has debug information, not sources here) ends where it should. */
  protected boolean steppingWorksWellWithLibcDebugInfo() {
    return false;
  }

  protected boolean isMSVCRuntime() {
    return myDebuggingFixture.isMSVCRuntime();
  }

  protected boolean isArchX86() {
    return myDebuggingFixture.getArchitectureType() == ArchitectureType.X86;
  }

  protected boolean isArchAarch64() {
    return myDebuggingFixture.getArchitectureType() == ArchitectureType.ARM64;
  }

  protected static boolean isWindowsHost() { return SystemInfo.isWindows; }
  protected static boolean isMacHost() { return SystemInfo.isMac; }
  protected static boolean isLinuxHost() { return SystemInfo.isLinux; }
  protected static boolean isUnixHost() { return SystemInfo.isUnix; }

  protected @NotNull CidrToolEnvironment getEnvironment() {
    return myDebuggingFixture.getEnvironment();
  }

  protected @NotNull HostMachine getHostMachine() {
    return getEnvironment().getHostMachine();
  }

  /** Tests of a Windows toolchain need a Windows machine. */
  protected void changeTestToolchainToWindows() {
    Assume.assumeTrue("a Windows toolchain", SystemInfo.isWindows);
  }

  protected @NotNull String getTestExecutablePath() throws Exception {
    return myExecutionFixture.getTestExecutablePath(myTargetName);
  }

  public @NotNull SystemAssumption assumeSystem() {
    return SystemAssumption.assumeLocalSystem();
  }

  public @NotNull ArchitectureAssumption assumeArchitecture() {
    return new ArchitectureAssumption(myDebuggingFixture.getArchitectureType());
  }

  public @NotNull BackendKindAssumption assumeBackendKind() {
    return new BackendKindAssumption(myBackend);
  }

  public @NotNull DebuggerAssumption assumeDebugger() {
    return new DebuggerAssumption();
  }

  /** Skips a test (JUnit's assumptions) unless the debugger is of a kind. */
  public static class BackendKindAssumption {
    private final DebuggerDriverKind myKind;

    public BackendKindAssumption(@NotNull DebuggerDriverKind kind) {
      myKind = kind;
    }

    public void isGDB() { Assume.assumeTrue("for GDB only", myKind == DebuggerDriverKind.GDB); }
    public void isLLDB() { Assume.assumeTrue("for LLDB only", myKind == DebuggerDriverKind.LLDB); }
    public void isNotGDB() { Assume.assumeFalse("not for GDB", myKind == DebuggerDriverKind.GDB); }
    public void isNotLLDB() { Assume.assumeFalse("not for LLDB", myKind == DebuggerDriverKind.LLDB); }
  }

  /** Skips a test (JUnit's assumptions) unless the debugger does something. */
  public class DebuggerAssumption {
    public void supportsTargetInputOutput() {
      Assume.assumeTrue("target input/output", myDebuggingFixture.isTargetInputOutputSupported());
    }

    public void supportsLocalAttach() {
      Assume.assumeTrue("attach to local process", myDebuggingFixture.createDriverConfiguration(null).isAttachSupported());
    }

    public void supportsRemoteDebug() {
      Assume.assumeTrue("remote debugging", myDebuggingFixture.isRemoteDebugSupported());
    }
  }

  // the program outside the debugger

  private @NotNull GeneralCommandLine createCommandLine(@NotNull String executable, @Nullable String parameters) {
    GeneralCommandLine commandLine = new GeneralCommandLine(executable);
    if (parameters != null) commandLine.addParameters(StringUtil.split(parameters, " "));
    return commandLine.withWorkDirectory(new File(executable).getParent());
  }

  protected @NotNull Pair<OSProcessHandler, Integer> launchApp(@Nullable String parameters) throws Exception {
    return launchApp(parameters, myTargetName);
  }

  /** The program of the target run with the parameters (destroyed when the test ends), and its process id. */
  protected @NotNull Pair<OSProcessHandler, Integer> launchApp(@Nullable String parameters, @NotNull String targetName) throws Exception {
    myExecutionFixture.buildIfNeeded();
    OSProcessHandler handler = new OSProcessHandler(createCommandLine(myExecutionFixture.getTestExecutablePath(targetName), parameters));
    Disposer.register(getTestRootDisposable(), handler::destroyProcess);
    handler.startNotify();
    return Pair.create(handler, (int)handler.getProcess().pid());
  }

  /**
   * The program run with the parameters by gdbserver (once, at localhost:4242), which is ended with its program when the
   * test ends; the program's file and gdbserver's process.
   */
  protected @NotNull Pair<File, OSProcessHandler> launchRemoteApp(@Nullable String parameters) throws Exception {
    myExecutionFixture.buildIfNeeded();
    String executable = getTestExecutablePath();
    GeneralCommandLine commandLine = createCommandLine(myDebuggingFixture.getGdbserverExecutable().getPath(), "--once " + LOCALHOST_4242 + " " + executable);
    if (parameters != null) commandLine.addParameters(StringUtil.split(parameters, " "));
    CompletableFuture<Integer> pid = new CompletableFuture<>();
    OSProcessHandler handler = new OSProcessHandler(commandLine);
    handler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        Matcher matcher = GDBSERVER_TARGET_PID_PATTERN.matcher(StringUtil.trimEnd(event.getText(), "\n"));
        if (matcher.matches()) pid.complete(Integer.parseInt(matcher.group(1)));
      }

      @Override
      public void processTerminated(@NotNull ProcessEvent event) {
        pid.complete(-event.getExitCode());
      }
    });
    Disposer.register(getTestRootDisposable(), () -> {
      if (!CidrDebuggingFixture.waitFor(handler, 3000)) handler.destroyProcess();
      Integer target = pid.getNow(null);
      if (target != null && target > 0) ProcessHandle.of(target).ifPresent(ProcessHandle::destroyForcibly);
    });
    handler.startNotify();
    Integer target = pid.get(5, TimeUnit.SECONDS);
    assertTrue("gdbserver exited with code " + -target, target > 0);
    return Pair.create(new File(executable), handler);
  }

  // a driver of the test's own

  protected void startDriver() throws ExecutionException {
    startDriver((DebuggerDriver.Handler)null);
  }

  protected void startDriver(@Nullable DebuggerDriver.Handler handler) throws ExecutionException {
    startDriver(handler, null);
  }

  protected <T> BlockingQueue<? extends T> startDriver(@Nullable EventFilter<DriverEvent, T> eventFilter) throws ExecutionException {
    return startDriver(null, eventFilter);
  }

  /** A driver of the test's debugger, with the handler; the events the filter takes are queued. */
  protected <T> BlockingQueue<? extends T> startDriver(@Nullable DebuggerDriver.Handler handler, @Nullable EventFilter<DriverEvent, T> eventFilter)
    throws ExecutionException {
    BlockingQueue<? extends T> events = myDebuggingFixture.startDriver(handler, myDriverCommandLineConfigurator, eventFilter, getName());
    myDriver = myDebuggingFixture.getDriver();
    return events;
  }

  protected void stopDebugDriver() throws Exception {
    myDriver = null;
    myDebuggingFixture.stopDebugDriver();
  }
}
