/*
 * Serves as the abstract base for debugger integration tests that run a built test executable
 * under a GDB or LLDB driver. setUp opens the test project, creates its markup and builds it;
 * setUpFixtures selects the target with the Debug build type and creates the PAUSED, STOPPED,
 * BREAKPOINT and FINISHED filters that tests wait on. A test starts the driver, loads the inferior
 * for launch, local attach or remote gdbserver debugging, runs optional callbacks such as adding
 * breakpoints, and then starts it, with myDriver and myInferior holding the current session.
 * Helpers pick expected values per backend or compiler and skip tests through JUnit assumptions,
 * and tearDown stops the driver.
 */
package com.jetbrains.cidr.execution.debugger;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.OSProcessUtil;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.ThrowableConsumer;
import com.intellij.util.ThrowableRunnable;
import com.intellij.util.concurrency.FutureResult;
import com.jetbrains.cidr.CidrCodeInsightFixture;
import com.jetbrains.cidr.CidrDebugTestDataFixture;
import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.CidrProjectMarkup;
import com.jetbrains.cidr.CidrTestCase;
import com.jetbrains.cidr.CidrTestDataFixture;
import com.jetbrains.cidr.CidrTestProjectDescription;
import com.jetbrains.cidr.execution.CidrExecutionFixture;
import com.jetbrains.cidr.execution.Installer;
import com.jetbrains.cidr.execution.TimeoutAssertionFailedError;
import com.jetbrains.cidr.execution.TrivialInstaller;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DebuggerState;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DriverCodepointEvent;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DriverEvent;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DriverFinishedEvent;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.EventFilter;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver.PathMapping;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;
import com.jetbrains.cidr.execution.debugger.backend.LLFrame;
import com.jetbrains.cidr.execution.debugger.backend.LLThread;
import com.jetbrains.cidr.execution.debugger.backend.lldb.LLDBDriverConfiguration;
import com.jetbrains.cidr.execution.debugger.formatters.natvis.NatvisSettings;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;
import com.jetbrains.cidr.lang.workspace.compiler.AppleClangCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.ClangCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.MSVCCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind;
import com.jetbrains.cidr.system.HostMachine;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.Assume;
import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;

@SuppressWarnings({"JUnit4AnnotatedMethodInJUnit3TestCase", "AbstractClassExtendsConcreteClass",
  "AbstractClassWithoutAbstractMethods"})
@RunWith(JUnit4.class)
public abstract class CidrDebuggerTestCase<
  PROJECT_FIXTURE extends CidrProjectFixture,
  EXECUTION_FIXTURE extends CidrExecutionFixture<PROJECT_FIXTURE>,
  DEBUGGING_FIXTURE extends CidrDebuggingFixture<EXECUTION_FIXTURE>,
  PROJECT_MARKUP extends CidrProjectMarkup>
  extends CidrTestCase<PROJECT_FIXTURE, EXECUTION_FIXTURE, DEBUGGING_FIXTURE, CidrCodeInsightFixture> {

  // Build type passed with myTargetName to initTargetAndConfiguration in setUpFixtures, so every
  // test builds and debugs this configuration.
  public static final String DEFAULT_BUILD_TYPE = "Debug";

  // Listen address handed to gdbserver after --once in launchRemoteApp; the same string can then
  // be given to loadForRemote as the connection string.
  public static final String LOCALHOST_4242 = "localhost:4242";
  // Matches a whole gdbserver output line and captures the inferior PID in group 1, for example
  // "Process /tmp/app created; pid = 1234" yields 1234, and "Detaching from process 1234" yields
  // the same.
  public static final Pattern GDBSERVER_TARGET_PID_PATTERN = Pattern.compile("(?:Process .* created; pid =|Detaching from process) (\\d+)");

  @Override
  protected void runTestRunnable(@NotNull ThrowableRunnable<Throwable> testRunnable) throws Throwable {
    // Only TimeoutAssertionFailedError triggers diagnostics; every other failure propagates
    // unchanged.
    try {
      testRunnable.run();
    }
    catch (TimeoutAssertionFailedError e) {
      try {
        // If gathering diagnostics fails, that failure is attached as suppressed so the original
        // timeout stays the reported error.
        collectThreadsForInvestigation();
      }
      catch (Exception e2) {
        e.addSuppressed(e2);
      }
      throw e;
    }
  }

  /**
   * Called on timeout with the attempt to include some diagnostics to the error
   */
  protected void collectThreadsForInvestigation() throws Exception {
    // Nothing to inspect when no driver was started or stopDebugDriver already cleared the field.
    if (myDriver == null) return;

    // The spy is installed before interrupting so the stop or finish event caused by the interrupt
    // cannot be missed.
    final BlockingQueue<DriverEvent> eventsQueue = myDebuggingFixture.spyOnDriverEvents(targetExecutionCheckpointEvents());
    myDriver.interrupt();

    final DriverEvent event = CidrExecutionFixture.waitFor(eventsQueue, 3000);
    // With no event before the timeout, or if the target finished, there are no live threads to
    // query, so the method returns quietly.
    if (event == null || CidrDebuggingFixture.isEvent(event, DriverEvent.Kind.FINISHED)) return;

    final List<LLThread> threads = myDriver.getThreads();
    // Requests up to 50 frames from index 0 for each thread; the results are not kept here, only
    // the queries are run against the paused target.
    for (LLThread thread : threads) {
      myDriver.getFrames(thread, 0, 50, false);
    }
  }

  // User-data key read by isExternalLLDB; when a driver configuration carries TRUE under it, the
  // LLDB is treated as bundled rather than external.
  public static final Key<Boolean> IS_BUNDLED_LLDB = Key.create("IS_BUNDLED_LLDB");

  // Backend chosen at construction; most per-backend branches below (selectDriver, mainThreadID,
  // assumptions) compare against it.
  @NotNull
  protected final DebuggerDriverKind myBackend;

  @NotNull
  protected final String myTargetName;

  protected PROJECT_MARKUP myProjectMarkup;
  protected DebuggerDriver myDriver;
  protected DebuggerDriver.Inferior myInferior;
  protected CidrTestProjectDescription myTestProjectDescription;

  // These four filters are null until setUpFixtures fills them from the debugging fixture, so they
  // can only be used once fixtures are set up.
  protected EventFilter<DebuggerState, DebuggerState> PAUSED;
  protected EventFilter<DebuggerState, DebuggerState> STOPPED;
  protected EventFilter<DriverEvent, DriverCodepointEvent> BREAKPOINT;
  protected EventFilter<DriverEvent, DriverFinishedEvent> FINISHED;

  /**
   * Debugger driver command line configurator for custom parameters passed to the LLDB or GDB.
   */
  @Nullable
  protected Function.Mono<GeneralCommandLine> myDriverCommandLineConfigurator = null;

  @NotNull
  private final BackendKindAssumption myBackendKindAssumption;

  @NotNull
  private final DebuggerAssumption myDebuggerAssumption;

  @NotNull
  protected DebuggerDriverConfiguration createDriverConfiguration() {
    // Builds a fresh configuration on each call; isExternalLLDB and supportsLocalAttach both rely
    // on this rather than on the running driver.
    return myDebuggingFixture.createDriverConfiguration(myDriverCommandLineConfigurator);
  }

  @NotNull
  protected Installer createInstaller(GeneralCommandLine cl) {
    // Hook used by loadApp; subclasses can override it to supply a different Installer for the
    // command line.
    return new TrivialInstaller(cl);
  }

  protected void startDriver() throws ExecutionException {
    startDriver((DebuggerDriver.Handler) null);
  }

  protected void startDriver(@Nullable DebuggerDriver.Handler handler) throws ExecutionException {
    startDriver(handler, null);
  }

  @Contract("!null -> !null;  null ->  null")
  protected <T> BlockingQueue<? extends T> startDriver(@Nullable EventFilter<DriverEvent, T> eventFilter) throws ExecutionException {
    return startDriver(null, eventFilter);
  }

  @Contract("_, !null -> !null; _,  null ->  null")
  protected <T> BlockingQueue<? extends T> startDriver(@Nullable DebuggerDriver.Handler handler,
                                                       @Nullable EventFilter<DriverEvent, T> eventFilter) throws ExecutionException {
    // The fixture owns the driver; the field is refreshed afterwards so tests and
    // collectThreadsForInvestigation see the instance just started. With a null filter no queue is
    // created and null is returned.
    final BlockingQueue<? extends T> eventQueue = myDebuggingFixture.startDriver(handler, myDriverCommandLineConfigurator, eventFilter);
    myDriver = myDebuggingFixture.getDriver();
    return eventQueue;
  }

  protected void stopDebugDriver() throws Exception {
    // Clearing the field first means that even if stopping throws, later timeout diagnostics will
    // not touch a driver being torn down.
    myDriver = null;
    myDebuggingFixture.stopDebugDriver();
  }

  protected void addDriverHandler(@NotNull DebuggerDriver.Handler handler) {
    myDebuggingFixture.addDriverHandler(handler);
  }

  protected boolean isGdbOnMacOsSierraWithBrokenArgsPassing() {
    // True for GDB on any macOS host; no OS version is checked.
    return myBackend == DebuggerDriverKind.GDB && SystemInfo.isMac;
  }

  protected int mainThreadID() {
    // Expected ID of the main thread: 2 for GDB on macOS, 1 for every other backend and host
    // combination.
    return myBackend == DebuggerDriverKind.GDB && SystemInfo.isMac ? 2 : 1;
  }

  protected boolean steppingWorksWellWithLibcDebugInfo() {
    // Always false in this base class; subclasses may override it.
    return false;
  }

  @NotNull
  protected BlockingQueue<String> spyOnOutputLines() {
    return myDebuggingFixture.spyOnOutputLines();
  }

  @NotNull
  protected String getTestExecutablePath() throws Exception {
    return myExecutionFixture.getTestExecutablePath(myTargetName);
  }

  @NotNull
  protected abstract PROJECT_MARKUP createProjectMarkup(@NotNull VirtualFile projectDir) throws Exception;

  protected void buildConfiguration() throws Exception {
    myExecutionFixture.buildIfNeeded();
  }


  public CidrDebuggerTestCase(@NotNull DebuggerDriverKind backend,
                              @NotNull String targetName,
                              @NotNull CidrTestProjectDescription testProjectDescription) {
    myBackend = backend;
    myTargetName = targetName;
    myTestProjectDescription = testProjectDescription;

    myBackendKindAssumption = new BackendKindAssumption(backend);
    myDebuggerAssumption = new DebuggerAssumption();
  }

  @SuppressWarnings("WeakerAccess")
  @NotNull
  public String getTestProjectRootPath() {
    // Path of the project directory opened by initProject in setUp, so it is only valid after
    // setUp.
    return myProjectFixture.getProjectDir().getPath();
  }

  @Nullable
  @Contract("!null, !null -> !null")
  protected <TYPE> TYPE selectDriver(final TYPE gdb, final TYPE lldb) {
    // Any backend other than LLDB gets the GDB value, e.g. selectDriver("a", "b") returns "b" only
    // when myBackend is LLDB.
    return myBackend == DebuggerDriverKind.LLDB ? lldb : gdb;
  }

  @Nullable
  @Contract("!null, !null, !null -> !null")
  protected <TYPE> TYPE selectByCompiler(final TYPE gcc, final TYPE clang, final TYPE msvc) throws RuntimeException {
    // Apple Clang is treated the same as Clang; any compiler kind not listed below makes the test
    // fail with a RuntimeException.
    final OCCompilerKind compilerKind = myProjectFixture.getCompilerType();
    if (compilerKind == GCCCompilerKind.INSTANCE) return gcc;
    if (compilerKind == ClangCompilerKind.INSTANCE ||
        compilerKind == AppleClangCompilerKind.INSTANCE) return clang;
    if (compilerKind == MSVCCompilerKind.INSTANCE) return msvc;

    throw new RuntimeException(String.format("Unsupported compiler kind '%s' used in debugger test", compilerKind.getDisplayName()));
  }

  @Nullable
  @Contract("!null, !null -> !null")
  @RegExp
  protected String selectDriverRegExp(@RegExp String gdb, @RegExp String lldb) {
    return selectDriver(gdb, lldb);
  }

  protected boolean isExternalLLDB() {
    // Answers from a freshly created configuration; a non-LLDB configuration is never external,
    // and an LLDB one is external unless its IS_BUNDLED_LLDB data is exactly TRUE, so a missing
    // value also counts as external.
    final DebuggerDriverConfiguration driverConfiguration = createDriverConfiguration();
    if (driverConfiguration instanceof LLDBDriverConfiguration) {
      return !Boolean.TRUE.equals(driverConfiguration.getUserData(IS_BUNDLED_LLDB));
    }
    else {
      return false;
    }
  }

  @Override
  protected boolean runInDispatchThread() {
    // Tests run off the dispatch thread, so code that waits on driver event queues does not block
    // it.
    return false;
  }

  @Override
  protected boolean shouldRunTest() {
    // Skips the test when the base class or the debugging fixture excludes it for this backend and
    // name, or when a libcxx target is run on a host other than macOS.
    return super.shouldRunTest() &&
           CidrDebuggingFixture.shouldRunTest(myBackend, getName(), this.getClass()) &&
           !(isTargetLibcxx() && !SystemInfo.isMac);
  }

  protected boolean isTargetLibcxx() {
    // Case-insensitive substring match, so "Target_Libcxx" matches while "Target_Libstdcxx" does
    // not.
    return StringUtil.containsIgnoreCase(myTargetName, "libcxx");
  }

  protected boolean isMSVCRuntime() {
    // Decided only by host and backend: true for LLDB on Windows, without looking at the compiler.
    return SystemInfo.isWindows && myBackend == DebuggerDriverKind.LLDB;
  }

  @NotNull
  protected static String getDefaultTargetName(@NotNull DebuggerDriverKind backend) {
    // Only LLDB on macOS uses the libc++ target; GDB on macOS and every backend elsewhere use the
    // libstdc++ target.
    return SystemInfo.isMac && backend == DebuggerDriverKind.LLDB
           ? "Target_Libcxx"
           : "Target_Libstdcxx";
  }

  @Override
  protected void setUp() throws Exception {
    super.setUp();
    // The project must be open before markup creation and the build; if either fails, the project
    // is closed here before the exception is rethrown, since the test body and its normal cleanup
    // path are not reached.
    myProjectFixture.initProject(myTestProjectDescription);
    try {
      myProjectMarkup = createProjectMarkup(myProjectFixture.getProjectDir());
      buildConfiguration();
    }
    catch (Exception e) {
      myProjectFixture.closeProject();
      throw e;
    }
  }

  @Override
  protected void tearDown() throws Exception {
    try {
      // Driver shutdown errors are recorded as suppressed rather than thrown, and super.tearDown
      // runs in every case so the project and fixtures are released.
      stopDebugDriver();
    }
    catch (Throwable e) {
      addSuppressedException(e);
    }
    finally {
      super.tearDown();
    }
  }

  @Override
  protected void setUpFixtures() throws Exception {
    super.setUpFixtures();

    // Target and configuration must be initialized before the event filters are derived, since the
    // filters come from the same debugging fixture.
    myExecutionFixture.initTargetAndConfiguration(myTargetName, DEFAULT_BUILD_TYPE);

    PAUSED = myDebuggingFixture.fixupDebuggerStateFilter(DebuggerState.PAUSED);
    STOPPED = myDebuggingFixture.fixupDebuggerStateFilter(DebuggerState.STOPPED);
    BREAKPOINT = myDebuggingFixture.fixupDriverEventFilter(DriverEvent.Kind.BREAKPOINT);
    FINISHED = myDebuggingFixture.fixupDriverEventFilter(DriverEvent.Kind.FINISHED);
  }

  @Override
  public void afterProjectOpened() throws Exception {
    super.afterProjectOpened();
    setDefaultSettings();
  }

  private void setDefaultSettings() {
    // Natvis lookup is limited to the test resource folder: searching in Visual Studio is turned
    // off and any existing search paths are replaced by the /visualizers resource directory.
    final NatvisSettings settings = NatvisSettings.getInstance(getProject());
    settings.searchInVS = false;
    final File testVizualizersDir = new File(getClass().getResource("/visualizers").getPath());
    settings.searchPaths.clear();
    settings.searchPaths.add(new kotlin.Pair<>(testVizualizersDir, true));
  }

  @SafeVarargs
  protected final void startDriverAndLaunch(ThrowableConsumer<? super DebuggerDriver, ? extends Exception>... beforeLaunch) throws Exception {
    // Varargs overloads narrow down to the GeneralCommandLine variant; null params means the
    // executable runs without arguments.
    startDriverAndLaunch((String)null, beforeLaunch);
  }

  @SafeVarargs
  protected final void startDriverAndLaunch(@Nullable String params,
                                            ThrowableConsumer<? super DebuggerDriver, ? extends Exception>... beforeLaunch) throws Exception {
    startDriverAndLaunch(params, null, beforeLaunch);
  }

  @SafeVarargs
  @Contract("!null, _ -> !null;  null, _ ->  null")
  protected final <T> BlockingQueue<? extends T> startDriverAndLaunch(@Nullable EventFilter<DriverEvent, T> eventFilter,
                                                                      ThrowableConsumer<? super DebuggerDriver, ? extends Exception>... beforeLaunch)
    throws Exception {
    return startDriverAndLaunch((String)null, eventFilter, beforeLaunch);
  }

  @SafeVarargs
  @Contract("_, !null, _ -> !null; _,  null, _ ->  null")
  protected final <T> BlockingQueue<? extends T> startDriverAndLaunch(@Nullable String params,
                                                                      @Nullable EventFilter<DriverEvent, T> eventFilter,
                                                                      ThrowableConsumer<? super DebuggerDriver, ? extends Exception>... beforeLaunch)
    throws Exception {
    return startDriverAndLaunch(createCommandLine(params), eventFilter, beforeLaunch);
  }

  @SafeVarargs
  @Contract("_, !null, _ -> !null; _,  null, _ ->  null")
  protected final <T> BlockingQueue<? extends T> startDriverAndLaunch(@NotNull GeneralCommandLine cl,
                                                                      @Nullable EventFilter<DriverEvent, T> eventFilter,
                                                                      ThrowableConsumer<? super DebuggerDriver, ? extends Exception>... beforeLaunch)
    throws Exception {
    // The event queue is subscribed before the program is loaded or started, so events from the
    // very start of execution are captured.
    final BlockingQueue<? extends T> events = startDriver(eventFilter);

    loadApp(cl);
    // Callbacks run after loading but before the inferior starts, which is where breakpoints from
    // withBreakpoint must be added to be hit from the first instruction; they run in the given
    // order.
    for (ThrowableConsumer<? super DebuggerDriver, ? extends Exception> consumer : beforeLaunch) {
      consumer.consume(myDriver);
    }
    // Starting the inferior is the last step; the returned queue lets the caller wait for the
    // BREAKPOINT or FINISHED events that follow.
    myInferior.start();

    return events;
  }

  @NotNull
  protected EventFilter<DriverEvent, DriverEvent> targetExecutionCheckpointEvents() {
    return myDebuggingFixture.targetExecutionCheckpointEvents();
  }

  /**
   * Returns a callback that will add {@code file:line} breakpoint to the driver
   */
  @NotNull
  protected static ThrowableConsumer<DebuggerDriver, Exception> withBreakpoint(@NotNull VirtualFile file, int line) {
    return withBreakpoint(file.getPath(), line);
  }

  /**
   * Returns a callback that will add {@code fileName:line} breakpoint to the driver
   */
  @NotNull
  protected static ThrowableConsumer<DebuggerDriver, Exception> withBreakpoint(@NotNull String fileName, int line) {
    // The breakpoint is added only when the returned callback is run, which happens in
    // startDriverAndLaunch before the inferior starts.
    return driver -> driver.addBreakpoint(fileName, line);
  }

  protected com.intellij.execution.configurations.GeneralCommandLine createCommandLine(@Nullable String params) throws Exception {
    return createCommandLine(getTestExecutablePath(), params);
  }

  protected GeneralCommandLine createCommandLine(String exePath, @Nullable String params) throws Exception {
    // The string form splits on single spaces, so "a b" becomes ["a", "b"]; an argument that
    // itself contains a space needs the List overload.
    return createCommandLine(exePath, params == null ? null : StringUtil.split(params, " "));
  }

  protected com.intellij.execution.configurations.GeneralCommandLine createCommandLine(@Nullable List<String> params) throws Exception {
    return createCommandLine(getTestExecutablePath(), params);
  }

  protected com.intellij.execution.configurations.GeneralCommandLine createCommandLine(String exePath, @Nullable List<String> params)
    throws Exception {
    com.intellij.execution.configurations.GeneralCommandLine commandLine = new com.intellij.execution.configurations.GeneralCommandLine().withCharset(
      StandardCharsets.UTF_8);
    commandLine.setExePath(exePath);
    // The working directory is the executable's own directory, so relative paths in the test
    // program resolve next to the binary.
    commandLine = commandLine.withWorkDirectory(new File(commandLine.getExePath()).getParent());
    if (params != null) {
      commandLine.addParameters(params);
    }
    // The variable is put into the environment before the tool environment prepares the command
    // line for running.
    commandLine.getEnvironment().put("NSUnbufferedIO", "YES");

    myDebuggingFixture.getEnvironment().prepare(commandLine, CidrToolEnvironment.PrepareFor.RUN);
    return commandLine;
  }

  protected Pair<ProcessHandler, Integer> launchAppAndAttach(@Nullable String params) throws Exception {
    return launchAppAndAttach(params, null);
  }

  protected Pair<ProcessHandler, Integer> launchAppAndAttach(@Nullable String params, @Nullable ThrowableRunnable<? extends Exception> beforeAttach)
    throws Exception {
    // The app is started as an ordinary process first; the debugger is then loaded for attach by
    // its PID, the optional hook runs, and the inferior is started.
    final Pair<ProcessHandler, Integer> result = launchApp(params);
    loadAppForAttach(result.second);
    if (beforeAttach != null) beforeAttach.run();
    myInferior.start();
    return result;
  }

  protected Pair<ProcessHandler, Integer> launchApp(@Nullable String params) throws Exception {
    final GeneralCommandLine cl = createCommandLine(params);

    // Process is created on the host machine from getEnvironment; it is destroyed through the test
    // root disposable so it does not outlive the test even if the test fails.
    final BaseProcessHandler<?> handler = getEnvironment().getHostMachine().createProcess(cl, false, true);
    Disposer.register(getTestRootDisposable(), handler::destroyProcess);

    // The PID is read before startNotify, so it is known before any output is processed.
    final int pid = getProcessId(cl, handler);
    handler.startNotify();
    return Pair.create(handler, pid);
  }

  @NotNull
  protected CidrToolEnvironment getEnvironment() {
    // A new environment instance is made on every call rather than cached.
    return new CidrToolEnvironment();
  }

  protected int getProcessId(@NotNull GeneralCommandLine cl, @NotNull BaseProcessHandler<?> handler) throws Exception {
    final HostMachine host = getEnvironment().getHostMachine();
    // On a remote host the PID comes from the first listed process whose command line starts with
    // the executable path, or -1 if none matches; locally it is taken from the OS process.
    if (host.isRemote()) {
      for (ProcessInfo processInfo : host.getProcessList()) {
        if (processInfo.getCommandLine().startsWith(cl.getExePath())) {
          return processInfo.getPid();
        }
      }
      return -1;
    }
    else {
      return OSProcessUtil.getProcessID(handler.getProcess());
    }
  }

  protected void loadApp() throws Exception {
    loadApp((String)null);
  }

  protected void loadApp(@Nullable String params) throws Exception {
    loadApp(createCommandLine(params));
  }

  @SuppressWarnings("SameParameterValue")
  protected void loadApp(@NotNull GeneralCommandLine cl) throws Exception {
    // The fixture's architecture ID is passed with the installer, and the returned inferior is
    // kept so tests can start it later.
    myInferior = myDriver.loadForLaunch(createInstaller(cl), myDebuggingFixture.getArchitectureType().getId());
  }

  protected void loadAppForAttach(int pid) throws Exception {
    // Only loads for attach; the caller still has to start myInferior, as launchAppAndAttach does.
    myInferior = myDriver.loadForAttach(pid);
  }

  protected Pair<File, OSProcessHandler> launchRemoteApp(@Nullable String params) throws Exception {
    final GeneralCommandLine processCL = createCommandLine(params);

    final File gdbserver = myDebuggingFixture.getGdbserverExecutable();
    GeneralCommandLine cl = new GeneralCommandLine();
    // The gdbserver command line is prepared by the tool environment before its executable and
    // arguments are set.
    myDebuggingFixture.getEnvironment().prepare(cl, CidrToolEnvironment.PrepareFor.RUN);
    cl.setExePath(gdbserver.getPath());
    cl.addParameters("--once", LOCALHOST_4242);
    // The target path follows the --once and listen address arguments, then the program's own
    // arguments; on Windows a "--" separator is placed between path and arguments.
    cl.addParameter(FileUtil.toSystemIndependentName(processCL.getExePath()));
    if (SystemInfo.isWindows) {
      cl.addParameter("--");
    }
    cl.addParameters(processCL.getParametersList().getParameters());

    CidrDebuggerLog.LOG.debug("Starting test gdbserver: " + cl.getCommandLineString());
    // keep PID to reliably kill the gdbserver's inferior in the end
    FutureResult<Integer> pidResult = new FutureResult<>();
    final OSProcessHandler handler = new OSProcessHandler(cl);
    // The listener is attached before startNotify so the line reporting the PID cannot be missed.
    handler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        // Output is trimmed of its trailing newline because the PID pattern must match the whole
        // line.
        final String text = StringUtil.trimEnd(event.getText(), "\n");
        CidrDebuggerLog.LOG.debug("gdbserver>" + text);

        final Matcher pidMatcher = GDBSERVER_TARGET_PID_PATTERN.matcher(text);
        if (pidMatcher.matches()) {
          setPid(Integer.parseInt(pidMatcher.group(1)));
        }
      }

      @Override
      public void processTerminated(@NotNull ProcessEvent event) {
        final int exitCode = event.getExitCode();
        CidrDebuggerLog.LOG.debug("gdbserver finished, exit code: " + exitCode);
        setPid(-exitCode);
      }

      private void setPid(int result) {
        synchronized (pidResult) {
          if (!pidResult.isDone()) {
            pidResult.set(result); // don't override "no pid" result with pid or vice versa
          }
        }
      }
    });
    // Runs at test disposal: gdbserver gets up to 3000 to exit by itself before being destroyed,
    // and then only a positive recorded PID is killed, since zero or a negative value means
    // gdbserver ended without reporting one.
    Disposer.register(getTestRootDisposable(), () -> {
      if (!CidrDebuggingFixture.waitFor(handler, 3000)) {
        handler.destroyProcess();
      }

      Integer pid;
      try {
        // An ExecutionException from tryGet is treated like an unknown PID, which leads to the
        // warning below.
        pid = (Integer)pidResult.tryGet();
      }
      catch (java.util.concurrent.ExecutionException ignored) {
        pid = null;
      }

      if (pid != null) {
        if (pid > 0) {
          CidrDebuggerLog.LOG.debug("Killing gdbserver inferior PID: " + pid);
          OSProcessUtil.killProcess(pid);
        }
      }
      else {
        CidrDebuggerLog.LOG.warn("gdbserver inferior PID is unknown: target process might be left unattended and cause subsequent tests to fail");
      }
    });
    handler.startNotify();

    // A negative result means gdbserver exited first, so the assertion fails with the exit code,
    // e.g. -1 reports code 1; no result in time only logs a warning and the test goes on.
    final Integer pid = CidrDebuggingFixture.waitFor(pidResult, 3000);
    if (pid != null) {
      assertTrue("gdbserver exited with code " + (-pid), pid > 0);
    }
    else {
      CidrDebuggerLog.LOG.warn("gdbserver inferior PID is unknown: gdbserver didn't report PID after startup");
    }

    // Returns the target executable as a File, usable as the symbol file for loadForRemote, along
    // with the gdbserver handler.
    return Pair.create(new File(processCL.getExePath()), handler);
  }

  // Handler with no overrides, usable where a non-null DebuggerDriver.Handler is required.
  public static class NullHandler implements DebuggerDriver.Handler { }

  protected void loadForRemote(@NotNull String connectionString, @Nullable File symbolFile, @NotNull List<PathMapping> pathMappings)
    throws ExecutionException {
    // The loaded inferior replaces myInferior, so the test still needs to start it after
    // connecting.
    myInferior = myDriver.loadForRemote(connectionString, symbolFile, new File("/"), pathMappings);
  }

  /**
   * Creates:
   * 1) command line to run the test executable with {@code printArgs} followed by the given args
   * 2) expected stdout of that run
   */
  @NotNull
  protected Pair<GeneralCommandLine, String> createPrintArgsCommandLineAndExpectedOutput(String... args) throws Exception {
    // "printArgs" is put first so the program runs in its argument-printing mode; for args "a" and
    // "b" the expected output is "1: printArgs\n2: a\n3: b\n".
    args = ArrayUtil.prepend("printArgs", args);

    StringBuilder expectedOutput = new StringBuilder();
    for (int i = 0; i < args.length; i++) {
      expectedOutput.append(i + 1).append(": ").append(args[i]).append("\n");
    }
    return Pair.create(createCommandLine(Arrays.asList(args)), expectedOutput.toString());
  }

  // Consumes output lines and completes the result with the number after the "PID: " prefix,
  // trimmed, e.g. "PID: 42 " gives 42; lines without that prefix are ignored.
  public static class PIDReader implements Consumer<Pair<String, Key>> {
    private static final String PID_LINE_PREFIX = "PID: ";

    private final FutureResult<Integer> myPidResult = new FutureResult<>();

    @Override
    public void consume(final Pair<String, Key> value) {
      final String text = value.first;
      if (text.startsWith(PID_LINE_PREFIX)) {
        myPidResult.set(Integer.valueOf(text.substring(PID_LINE_PREFIX.length()).trim()));
      }
    }

    public FutureResult<Integer> getResult() {
      return myPidResult;
    }
  }

  // Each overload fills in defaults and delegates: no function pattern means null, and the program
  // counter flag defaults to true; a VirtualFile is reduced to its path.
  public void assertFrame(LLFrame frame,
                          @Nullable Integer frameNum,
                          @Nullable VirtualFile file, @Nullable Integer lineNum) {
    assertFrame(frame, frameNum, file, lineNum, null);
  }

  public void assertFrame(LLFrame frame,
                          @Nullable Integer frameNum,
                          @Nullable VirtualFile file, @Nullable Integer lineNum,
                          @RegExp @Nullable String funcPattern) {
    assertFrame(frame, frameNum, file, lineNum, funcPattern, true);
  }

  public void assertFrame(LLFrame frame,
                          @Nullable Integer frameNum,
                          @Nullable VirtualFile file, @Nullable Integer lineNum,
                          @RegExp @Nullable String funcPattern,
                          boolean hasProgramCounter) {
    assertFrame(frame, frameNum, file == null ? null : file.getPath(), lineNum, funcPattern, hasProgramCounter);
  }

  public void assertFrame(LLFrame frame,
                          @Nullable Integer frameNum,
                          @Nullable String fileName, @Nullable Integer lineNum) {
    assertFrame(frame, frameNum, fileName, lineNum, null);
  }

  public void assertFrame(LLFrame frame,
                          @Nullable Integer frameNum,
                          @Nullable String fileName, @Nullable Integer lineNum,
                          @RegExp @Nullable String funcPattern) {
    assertFrame(frame, frameNum, fileName, lineNum, funcPattern, true);
  }

  public void assertFrame(LLFrame frame,
                          @Nullable Integer frameNum,
                          @Nullable String fileName, @Nullable Integer lineNum,
                          @RegExp @Nullable String funcPattern,
                          boolean hasProgramCounter) {
    // The actual checks live in the debugging fixture, so the comparison rules are the same for
    // all overloads.
    myDebuggingFixture.assertFrame(frame, frameNum, fileName, lineNum, funcPattern, hasProgramCounter);
  }

  @Override
  protected @NotNull CidrTestDataFixture createTestDataFixture() {
    return new CidrDebugTestDataFixture();
  }

  @NotNull
  public BackendKindAssumption assumeBackendKind() {
    return myBackendKindAssumption;
  }

  @NotNull
  public DebuggerAssumption assumeDebugger() {
    return myDebuggerAssumption;
  }

  // Each check uses JUnit Assume, so a mismatched backend skips the test instead of failing it.
  public static class BackendKindAssumption {
    @NotNull
    private final DebuggerDriverKind myKind;

    public BackendKindAssumption(@NotNull DebuggerDriverKind kind) {
      myKind = kind;
    }

    public void isGDB() {
      Assume.assumeTrue("for GDB only", myKind == DebuggerDriverKind.GDB);
    }

    public void isLLDB() {
      Assume.assumeTrue("for LLDB only", myKind == DebuggerDriverKind.LLDB);
    }

    public void isNotGDB() {
      Assume.assumeFalse("not for GDB", myKind == DebuggerDriverKind.GDB);
    }

    public void isNotLLDB() {
      Assume.assumeFalse("not for LLDB", myKind == DebuggerDriverKind.LLDB);
    }
  }

  // Non-static so it can query the enclosing test's debugging fixture; a feature that is not
  // supported skips the test rather than failing it.
  public class DebuggerAssumption {
    public void supportsTargetInputOutput() {
      Assume.assumeTrue("target input/output", myDebuggingFixture.isTargetInputOutputSupported());
    }

    public void supportsFinishNonZeroExitCode() {
      Assume.assumeTrue("target finish non-zero exit code", myDebuggingFixture.isTargetFinishNonZeroExitCodeSupported());
    }

    public void supportsLocalAttach() {
      // Attach support is read from a freshly created driver configuration, not from a running
      // driver, so it can be checked before startDriver.
      Assume.assumeTrue("attach to local process", createDriverConfiguration().isAttachSupported());
    }

    public void supportsRemoteDebug() {
      Assume.assumeTrue("remote debugging", myDebuggingFixture.isRemoteDebugSupported());
    }

    public void supportsDisassembly() {
      Assume.assumeTrue("disassembly", myDebuggingFixture.isDisasmSupported());
    }
  }

  @NotNull
  public String getExpectedSourceFilePath(@NotNull VirtualFile file) {
    return getExpectedSourceFilePath(file.getPath());
  }

  @NotNull
  public String getExpectedSourceFilePath(@NotNull String path) {
    // Both branches return the given path unchanged, so for every compiler the expected path
    // equals the input.
    if (myProjectFixture.getCompilerType() == MSVCCompilerKind.INSTANCE) {
      return path;
    }

    return path;
  }
}
