/*
 * Drives debugger tests either through a full IDE debug session or through a bare debugger driver,
 * and turns their callbacks into blocking queues that tests can wait on. Every startDebugSession,
 * attach and remote overload ends in doStartDebugSession. It disposes the previous session,
 * registers a listener that posts PAUSED, RESUMED and STOPPED states, runs a starter, and stores
 * the resulting session, debug process and driver in fields. startDriver skips the IDE session: it
 * creates a driver whose callbacks go through a shared EventDispatcher, are wrapped as DriverEvent
 * objects, and pass through EventFilter instances before being queued. setUp registers
 * project-dependent fixtures; tearDown destroys the sessions and processes, disposes myDisposable,
 * and removes breakpoints and the debug profile.
 */
package com.jetbrains.cidr.execution.debugger;

import com.intellij.cidr.debugger.profiles.CidrCurrentDebugProfileService;
import com.intellij.cidr.debugger.profiles.CidrDebugProfileManager;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionTarget;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.components.BaseState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.terminal.TerminalExecutionConsole;
import com.intellij.testFramework.UsefulTestCase;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.EventDispatcher;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ReflectionUtil;
import com.intellij.util.ThrowableConvertor;
import com.intellij.util.concurrency.FutureResult;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JdkConstants;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.intellij.xdebugger.XDebuggerAssertions;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.XDebuggerManagerListener;
import com.intellij.xdebugger.XDebuggerTestUtil;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.impl.XDebugSessionImpl;
import com.jetbrains.cidr.ArchitectureType;
import com.jetbrains.cidr.CidrDebuggingFixtureMarker;
import com.jetbrains.cidr.CidrProjectDependentFixtureBase;
import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.execution.CidrExecutionFixture;
import com.jetbrains.cidr.execution.CidrRunConfiguration;
import com.jetbrains.cidr.execution.TimeoutAssertionFailedError;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerCommandException;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver.ExitStatus;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver.StopPlace;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerSourceFileHash;
import com.jetbrains.cidr.execution.debugger.backend.FileLocation;
import com.jetbrains.cidr.execution.debugger.backend.LLBreakpoint;
import com.jetbrains.cidr.execution.debugger.backend.LLBreakpointLocation;
import com.jetbrains.cidr.execution.debugger.backend.LLFrame;
import com.jetbrains.cidr.execution.debugger.backend.LLValue;
import com.jetbrains.cidr.execution.debugger.backend.LLValueData;
import com.jetbrains.cidr.execution.debugger.evaluation.CidrRegistersValue;
import com.jetbrains.cidr.execution.debugger.memory.Address;
import com.jetbrains.cidr.execution.debugger.remote.CidrRemoteDebugParameters;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import junit.framework.TestCase;

import org.assertj.core.api.Assertions;
import org.intellij.lang.annotations.Language;
import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.Assert;

public abstract class CidrDebuggingFixture<EXECUTION_FIXTURE extends CidrExecutionFixture<?>> implements CidrDebuggingFixtureMarker {
  /**
   * Key under which doStartDebugSession stores each debug process's state log; destroyProcess
   * reads it back to drain and clear the log.
   */
  public static final Key<BlockingQueue<DebuggerState>> DEBUG_STATE_LOGS_KEY = Key.create("DEBUG_STATE_LOGS_KEY");

  @Language("RegExp")
  public static final String HEX_ADDRESS_PATTERN_STRING = "0x\\p{XDigit}+";

  /**
   * Default wait in milliseconds for the waitFor overloads, waitForEvent, waitOrDrainUntilLine and
   * checkStoppedOnBreakpoint when no timeout is given.
   */
  public static final int TIMEOUT = 25000;
  /**
   * 50000 ms, passed to XDebuggerTestUtil.evaluate by evaluate.
   */
  public static final int EVAL_TIMEOUT = TIMEOUT * 2;

  public static final int OUTPUT_TIMEOUT = 5000;

  /**
   * Wait used by assertNoMoreEvents: an event that arrives within 200 ms fails the check, while
   * one arriving later goes unnoticed.
   */
  public static final int CHECK_NO_EVENT_DELAY = 200;
  /**
   * Tolerances used by assertLLValue: expected "1.0" passes against a float "1.0005" (difference
   * 0.0005 < 0.001) but would fail as a double (0.0005 > 0.00001).
   */
  public static final float EPSF = 1E-3f;
  public static final double EPSD = 1E-5d;

  /**
   * Checked against the driver class after every session start; it also selects the MSVC-runtime
   * and remote-debug capability answers.
   */
  @NotNull protected final DebuggerDriverKind myDriverKind;
  protected EXECUTION_FIXTURE myExecutionFixture;

  /**
   * When true, starting a new session destroys the current debug process; when false,
   * disposeSession moves it into myAllProcesses so it lives until tearDown.
   */
  protected boolean myDestroyPreviousProcessOnStart = true;

  /**
   * Set by doStartDebugSession; disposeSession clears myDebugProcess but not this field, so it can
   * still point at the previous session until the next start.
   */
  protected XDebugSession mySession;
  protected CidrDebugProcess myDebugProcess;
  /**
   * Processes kept alive by disposeSession(false); tearDown destroys each of them after the
   * current one.
   */
  private final List<CidrDebugProcess> myAllProcesses = new ArrayList<>();

  /**
   * Comes either from the current debug process (doStartDebugSession) or from createDriver
   * (startDriver); disposeSession nulls it only when a debug process exists.
   */
  protected DebuggerDriver myDriver;
  protected DebuggerDriverConfiguration myDriverConfiguration;
  /**
   * Its multicaster is handed to every driver built by createDriver, so handlers added through
   * addDriverHandler receive that driver's events; listeners are removed when myDisposable is
   * disposed.
   */
  protected final EventDispatcher<DebuggerDriver.Handler> myDriverHandlerEventDispatcher = EventDispatcher.create(DebuggerDriver.Handler.class);

  /**
   * True only between startDriver and stopDebugDriver, so stopDebugDriver leaves alone drivers
   * that came from an IDE debug session.
   */
  protected boolean isStarted;

  /**
   * Parent for message bus connections, session listeners and driver handlers registered by this
   * fixture; tearDown disposes it once, so the fixture is single-use after that.
   */
  final Disposable myDisposable = Disposer.newDisposable();

  /**
   * When non-null, it renames the run configuration settings before a session starts.
   */
  @Nullable protected String myTestName;

  /**
   * Id of the application debug profile created in setupDebugProfile; stays null when none was
   * created, which makes resetDebugProfile a no-op.
   */
  private @Nullable String myDebugProfileId = null;
  private CidrProjectDependentFixtureBase myDebugProfileFixture;
  private CidrProjectDependentFixtureBase myDebugSessionResumeLogger;

  protected CidrDebuggingFixture(@NotNull DebuggerDriverKind driverKind, @NotNull EXECUTION_FIXTURE executionFixture) {
    this(driverKind, executionFixture, null);
  }

  /**
   * No work happens here; profile and listener registration waits for setUp.
   */
  protected CidrDebuggingFixture(@NotNull DebuggerDriverKind driverKind, @NotNull EXECUTION_FIXTURE executionFixture, @Nullable String testName) {
    myDriverKind = driverKind;
    myExecutionFixture = executionFixture;
    myTestName = testName;
  }

  public void setDestroyPreviousProcessOnStart(boolean destroyPreviousProcessOnStart) {
    myDestroyPreviousProcessOnStart = destroyPreviousProcessOnStart;
  }

  /**
   * Each call builds a fresh environment; isRemoteDebugSupported asks it for the host machine.
   */
  @NotNull
  public CidrToolEnvironment getEnvironment() {
    return new CidrToolEnvironment();
  }

  /**
   * Base behaviour refuses; remote debugging tests need a subclass that returns the server binary.
   */
  public @NotNull File getGdbserverExecutable() {
    throw new UnsupportedOperationException("Implement this method to enable remote debugging tests");
  }

  /**
   * Identity by default; a subclass can map a host path into the path form the debugged
   * application sees.
   */
  public @NotNull String toAppEnvPath(@NotNull String path) {
    return path;
  }

  public abstract @NotNull DebuggerDriverConfiguration createDriverConfiguration(@Nullable Function<GeneralCommandLine, GeneralCommandLine> driverCommandLineConfigurator);

  public abstract @NotNull ArchitectureType getArchitectureType();

  public CidrDebugProcess getDebugProcess() {
    return myDebugProcess;
  }

  public XDebugSession getSession() {
    return mySession;
  }

  public DebuggerDriver getDriver() {
    return myDriver;
  }

  public DebuggerDriverConfiguration getDriverConfiguration() {
    return myDriverConfiguration;
  }

  /**
   * Registers two project-dependent fixtures whose work runs in afterProjectOpened, so profile
   * selection and resume logging take effect once the project fixture opens its project; tearDown
   * removes both.
   */
  @Override
  public void setUp() {
    setupDebugProfile();
    addDebugSessionResumeLogger();
  }

  /**
   * After the project opens, subscribes to debugger-manager events and attaches a session listener
   * to each started debug process that logs resumes at debug level. Both the bus connection and
   * the session listeners are tied to myDisposable. Checked exceptions from registration are
   * rethrown unchecked.
   */
  private void addDebugSessionResumeLogger() {
    try {
      myDebugSessionResumeLogger = new CidrProjectDependentFixtureBase() {
        @Override
        public void afterProjectOpened() {
          Project project = myExecutionFixture.getProjectFixture().getProject();
          project.getMessageBus()
                 .connect(myDisposable)
                 .subscribe(XDebuggerManager.TOPIC, new XDebuggerManagerListener() {
                   @Override
                   public void processStarted(@NotNull XDebugProcess debugProcess) {
                     debugProcess.getSession().addSessionListener(new XDebugSessionListener() {
                       @Override
                       public void sessionResumed() {
                         CidrDebuggerLog.LOG.debug("Debug session resumed");
                       }
                     }, myDisposable);
                   }
                 });
        }
      };
      myExecutionFixture.getProjectFixture().addProjectDependentFixture(myDebugSessionResumeLogger);
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Does nothing when the profile manager is disabled or getDebugProfileInfo returns null (the
   * default). Otherwise it creates an application-level profile named "Debugger" from the returned
   * type id and settings, and registers a fixture that makes that profile current for the project
   * once it opens.
   */
  private void setupDebugProfile() {
    if (!CidrDebugProfileManager.getInstance().isEnabled()) return;

    Pair<String, BaseState> debugProfileTypeAndSettings = getDebugProfileInfo(myDisposable);
    if (debugProfileTypeAndSettings == null) {
      CidrDebuggerLog.LOG.info("Debugging fixture doesn't provide a debug profile, skip debug profile setup");
      return;
    }
    String debugProfileTypeId = debugProfileTypeAndSettings.first;
    BaseState settings = debugProfileTypeAndSettings.second;

    // The id is kept in a field so tearDown can delete the profile; the local copy is captured by
    // the anonymous fixture.
    String debugProfileId =
      CidrDebugProfileManager.getInstance().createApplicationDebugProfile("Debugger", debugProfileTypeId, settings);
    myDebugProfileId = debugProfileId;

    try {
      myDebugProfileFixture = new CidrProjectDependentFixtureBase() {
        @Override
        public void afterProjectOpened() {
          CidrDebuggerLog.LOG.debug("Select debug profile for project, debugProfileId=" + myDebugProfileId);
          Project project = myExecutionFixture.getProjectFixture().getProject();
          CidrDebugProfileManager.getInstance().setCurrentDebugProfile(project, debugProfileId);
        }
      };
      myExecutionFixture.getProjectFixture().addProjectDependentFixture(myDebugProfileFixture);
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Deletes only a profile that setupDebugProfile actually created, and only while the manager is
   * enabled.
   */
  private void resetDebugProfile() {
    if (!CidrDebugProfileManager.getInstance().isEnabled() || myDebugProfileId == null) return;

    CidrDebuggerLog.LOG.debug("Delete debug profile " + myDebugProfileId);
    CidrDebugProfileManager.getInstance().deleteApplicationDebugProfile(myDebugProfileId);
  }

  /**
   * Nulls the field after removal, so a second call does nothing; registration failures are
   * rethrown unchecked.
   */
  private void removeDebugProfileFixture() {
    if (myDebugProfileFixture != null) {
      try {
        myExecutionFixture.getProjectFixture().removeProjectDependentFixture(myDebugProfileFixture);
        myDebugProfileFixture = null;
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
  }

  private void removeDebugSessionResumeLogger() {
    if (myDebugSessionResumeLogger != null) {
      try {
        myExecutionFixture.getProjectFixture().removeProjectDependentFixture(myDebugSessionResumeLogger);
        myDebugSessionResumeLogger = null;
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
  }

  /**
   * Project-level profile state is cleared only while the project is still open and profiles are
   * enabled; otherwise the service is not asked for.
   */
  private void clearCurrentDebugProfileState() {
    if (myExecutionFixture.getProjectFixture().isProjectOpened() &&
        CidrDebugProfileManager.getInstance().isEnabled()) {
      CidrCurrentDebugProfileService.getInstance(myExecutionFixture.getProjectFixture().getProject()).clearState();
    }
  }

  /**
   * Treats LLDB on Windows as the MSVC runtime; for that pairing
   * isExceptionCatchBreakpointsSupported answers false.
   */
  public boolean isMSVCRuntime() {
    return SystemInfo.isWindows && myDriverKind == DebuggerDriverKind.LLDB;
  }

  public boolean isOCDebuggingSupported() {
    return true;
  }

  public boolean isExceptionCatchBreakpointsSupported() {
    return !isMSVCRuntime();
  }

  public boolean isTargetInputOutputSupported() {
    return true;
  }

  public boolean isTargetFinishNonZeroExitCodeSupported() {
    return true;
  }

  /**
   * True only for GDB, on a non-Mac host whose tool environment is not on a remote machine.
   */
  public boolean isRemoteDebugSupported() {
    return !SystemInfo.isMac && !getEnvironment().getHostMachine().isRemote() && myDriverKind == DebuggerDriverKind.GDB;
  }

  public boolean isDisasmSupported() {
    return true;
  }

  /**
   * Reads the system property "cidr.test.disable" plus the driver kind's name. A value of "true"
   * (any case) skips every test for that driver. "nonBasic" runs only methods annotated
   * BasicDebuggerTest, and a method that reflection cannot find is skipped. Any other value, or no
   * property, runs the test.
   */
  public static boolean shouldRunTest(DebuggerDriverKind driverKind, String testName, Class testClass) {
    String property = System.getProperty("cidr.test.disable" + driverKind.getName());
    if ("true".equalsIgnoreCase(property)) return false;
    if ("nonBasic".equalsIgnoreCase(property)) {
      Method method = ReflectionUtil.getMethod(testClass, testName);
      return method != null && method.getAnnotation(BasicDebuggerTest.class) != null;
    }
    return true;
  }

  public BlockingQueue<DebuggerState> startDebugSession(XDebugSessionListener... listeners) throws Exception {
    return startDebugSession(null, false, listeners);
  }

  public BlockingQueue<DebuggerState> startDebugSession(@Nullable String parameters, boolean muteBreakpoints,
                                                        XDebugSessionListener... listeners) throws Exception {
    return startDebugSession(parameters, null, muteBreakpoints, listeners);
  }

  public BlockingQueue<DebuggerState> startDebugSession(@Nullable String parameters, XDebugSessionListener... listeners) throws Exception {
    return startDebugSession(parameters, null, false, listeners);
  }

  /**
   * Wraps the parameter string into a configurator that sets program parameters; a null string is
   * passed to setProgramParameters as is.
   */
  protected BlockingQueue<DebuggerState> startDebugSession(@Nullable String parameters,
                                                        @Nullable Consumer<Pair<String, Key>> outputListener,
                                                        boolean muteBreakpoints,
                                                        XDebugSessionListener... listeners) throws Exception {
    return startDebugSession(config -> config.setProgramParameters(parameters),
                             outputListener, muteBreakpoints, listeners);
  }

  //will alter settings before starting
  public BlockingQueue<DebuggerState> startDebugSession(@Nullable Consumer<CidrRunConfiguration<?, ?>> configurator,
                                                        XDebugSessionListener... listeners) throws Exception {
    return startDebugSession(configurator, null, false, listeners);
  }

  //will alter settings before starting
  public BlockingQueue<DebuggerState> startDebugSession(@Nullable Consumer<CidrRunConfiguration<?, ?>> configurator,
                                                        @Nullable Consumer<Pair<String, Key>> outputListener,
                                                        boolean muteBreakpoints,
                                                        XDebugSessionListener... listeners) throws Exception {
    // Builds a new run configuration of the fixture's configuration type, applies the
    // configurator, and starts it with no execution target.
    return startDebugSession(myExecutionFixture.createRunConfiguration(myExecutionFixture.getConfigurationType(), configurator),
                             null, outputListener, muteBreakpoints, listeners);
  }

  /**
   * Same as startDebugSession(parameters, false) with no extra session listeners.
   */
  public BlockingQueue<DebuggerState> startDebugSessionWithListener(@Nullable String parameters) throws Exception {
    return startDebugSession(parameters, false);
  }

  /**
   * The state listener is appended after the caller's listeners, and the muted starter is used
   * when muteBreakpoints is set; startNotify is requested because the run path does not start the
   * handler's notifications itself here.
   */
  protected BlockingQueue<DebuggerState> startDebugSession(@NotNull RunnerAndConfigurationSettings settings,
                                                           @Nullable ExecutionTarget executionTarget,
                                                           @Nullable Consumer<Pair<String, Key>> outputListener,
                                                           boolean muteBreakpoints,
                                                           XDebugSessionListener... listeners) throws Exception {
    // A null test name keeps whatever name the settings already have.
    String testName = myTestName;
    if (testName != null) {
      settings.setName(myTestName);
    }
    return doStartDebugSession(outputListener, listener ->
      myExecutionFixture.startRunDebug(
        (CidrRunConfiguration<?, ?>)settings.getConfiguration(),
        executionTarget,
        true,
        muteBreakpoints ? myExecutionFixture.DEBUG_STARTER_MUTED_BREAKS : myExecutionFixture.DEBUG_STARTER,
        ArrayUtil.append(listeners, listener)), true);
  }

  /**
   * Order matters: both the execution fixture's and this fixture's previous sessions are disposed
   * first. The state listener exists before the starter runs so it sees the very first pause, and
   * configureDebugSessionSettings runs under a write action before launch. The returned queue is
   * the per-session one; the same states also go to stateLog, which is attached to the process for
   * later draining.
   */
  private @NotNull BlockingQueue<DebuggerState> doStartDebugSession(@Nullable Consumer<Pair<String, Key>> outputListener,
                                                                    @NotNull ThrowableConvertor<XDebugSessionListener, XDebugSession, Exception> starter,
                                                                    boolean startNotify)
    throws Exception {
    myExecutionFixture.disposeSession();
    disposeSession(myDestroyPreviousProcessOnStart);

    BlockingQueue<DebuggerState> stateLog = new LinkedBlockingQueue<>();
    Pair<XDebugSessionListener, BlockingQueue<DebuggerState>> pair = createStateListener(stateLog);
    WriteAction.runAndWait(this::configureDebugSessionSettings);
    // The starter must register the given listener on the session it creates, or the returned
    // queue never receives states.
    mySession = starter.convert(pair.first);
    // The cast assumes every starter produces a CIDR debug process; any other process type throws
    // ClassCastException here.
    myDebugProcess = (CidrDebugProcess)mySession.getDebugProcess();
    myDebugProcess.putUserData(DEBUG_STATE_LOGS_KEY, stateLog);
    myDriver = myDebugProcess.getDriverInTests();

    ProcessHandler handler = myDebugProcess.getProcessHandler();

    // The output listener is added before startNotify, so with startNotify true no early output is
    // missed by it.
    if (outputListener != null) {
      handler.addProcessListener(new ProcessListener() {
        @Override
        public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
          outputListener.consume(Pair.create(event.getText(), outputType));
        }
      });
    }
    if (startNotify) {
      handler.startNotify();
    }
    // Runs last, after the session is up, so a wrong driver class fails only after the session has
    // been started.
    myDriverKind.checkDriverClass(myDriver);
    return pair.second;
  }

  /**
   * Hook run inside a write action just before each session start; empty by default.
   */
  protected void configureDebugSessionSettings() {

  }

  /**
   * Subclasses must implement doStartRerunDebugSession; the driver check then reads the driver
   * from whatever myDebugProcess holds at that moment.
   */
  public void startRerunDebugSession() {
    doStartRerunDebugSession();
    myDriverKind.checkDriverClass(myDebugProcess.getDriverInTests());
  }

  protected void doStartRerunDebugSession() {
    throw new UnsupportedOperationException();
  }

  /**
   * Attach path: no output listener, and startNotify is not called on the process handler.
   */
  public BlockingQueue<DebuggerState> attachDebugSession(Project project,
                                                         @NotNull ProcessInfo processInfo) throws Exception {
    return doStartDebugSession(null, listener -> doAttachDebugSession(project, processInfo, listener), false);
  }

  /**
   * The attach runs on the event dispatch thread through invokeAndWait; an ExecutionException
   * there is rethrown as RuntimeException, and the session comes back through an AtomicReference.
   */
  protected XDebugSession doAttachDebugSession(Project project, ProcessInfo processInfo,
                                               XDebugSessionListener... listeners) throws ExecutionException {
    AtomicReference<XDebugSession> result = new AtomicReference<>(null);
    ApplicationManager.getApplication().invokeAndWait(() -> {
      CidrLocalAttachDebugger debugger = getLocalAttachDebugger(project);
      try {
        result.set(debugger.doAttachDebugSession(project, processInfo, null, listeners));
      }
      catch (ExecutionException e) {
        throw new RuntimeException(e);
      }
    });
    return result.get();
  }

  /**
   * The identity configurator leaves the driver command line unchanged.
   */
  protected @NotNull CidrLocalAttachDebugger getLocalAttachDebugger(@NotNull Project project) {
    return new CidrLocalAttachDebugger(createDriverConfiguration(cl -> cl));
  }

  /**
   * Remote path: caller listeners come first, then the state listener, and startNotify is called.
   */
  public BlockingQueue<DebuggerState> createRemoteDebugSession(Project project,
                                                               @NotNull CidrRemoteDebugParameters params,
                                                               XDebugSessionListener... listeners) throws Exception {
    return doStartDebugSession(null, listener -> doConnectRemoteDebugSession(project, params, ArrayUtil.append(listeners, listener)), true);
  }

  protected @NotNull XDebugSession doConnectRemoteDebugSession(Project project,
                                                               CidrRemoteDebugParameters params,
                                                               XDebugSessionListener... listeners) throws Exception {
    throw new UnsupportedOperationException();
  }

  /**
   * Returns an unregistered listener plus a fresh queue; each state is added both to that queue
   * and to stateLog, so draining one leaves the other untouched.
   */
  public Pair<XDebugSessionListener, BlockingQueue<DebuggerState>> createStateListener(
    @NotNull BlockingQueue<DebuggerState> stateLog) {
    BlockingQueue<DebuggerState> stateQueue = new LinkedBlockingQueue<>();

    XDebugSessionListener listener = new XDebugSessionListener() {
      @Override
      public void sessionPaused()  { postState(DebuggerState.PAUSED); }

      @Override
      public void sessionResumed() { postState(DebuggerState.RESUMED); }

      @Override
      public void sessionStopped() { postState(DebuggerState.STOPPED); }

      private void postState(@NotNull DebuggerState state) { stateQueue.add(state); stateLog.add(state); }
    };

    return Pair.create(listener, stateQueue);
  }

  /**
   * Gives a second, independent view of the current session's states; mySession must be set, and
   * the listener stays until myDisposable is disposed.
   */
  public @NotNull BlockingQueue<DebuggerState> spyOnSessionEvents() {
    Pair<XDebugSessionListener, BlockingQueue<DebuggerState>> listenerAndQueue = createStateListener(new LinkedBlockingQueue<>());
    mySession.addSessionListener(listenerAndQueue.first, myDisposable);
    return listenerAndQueue.second;
  }

  /**
   * Needs a non-null myDriver; an interrupt while waiting for Swing is swallowed, so the method
   * returns normally.
   */
  @Override
  public void waitForDebuggerAndSwingEvents() {
    // Wait until driver handlers and pending Swing events are processed
    myDriver.waitHandlerProcessed();
    try {
      XDebuggerAssertions.waitForSwing();
    }
    catch (InterruptedException ignore) {}
  }

  public void checkStoppedOnBreakpoint(final BlockingQueue<DebuggerState> state, final VirtualFile file, final int line)
    throws InterruptedException, IOException {
    checkStoppedOnBreakpoint(state, file, line, (long)TIMEOUT, null);
  }

  /**
   * Expects exactly this sequence: PAUSED at the given file and line, optional extra checks, then
   * a resume that yields RESUMED and STOPPED, with nothing left in the queue. A null timeout falls
   * back to TIMEOUT, and a null result from waitFor fails the equality checks.
   */
  public void checkStoppedOnBreakpoint(final BlockingQueue<DebuggerState> state, final VirtualFile file, final int line,
                                       @Nullable Long timeout, @Nullable Consumer<? super XDebugSession> additionalChecks)
    throws InterruptedException, IOException {
    Assert.assertEquals(DebuggerState.PAUSED, waitFor(state, timeout));

    XDebuggerAssertions.assertCurrentPosition(mySession, file, line);

    if (additionalChecks != null) {
      additionalChecks.consume(mySession);
    }

    mySession.resume();

    Assert.assertEquals(DebuggerState.RESUMED, waitFor(state, timeout));
    Assert.assertEquals(DebuggerState.STOPPED, waitFor(state, timeout));
    Assert.assertEquals(0, state.size());
  }

  /**
   * Destroys the process and waits for its handler; a handler that does not stop only prints a
   * stack trace and cleanup continues. The mock run content descriptor, if any, is disposed under
   * a write action with failures logged, then the session is disposed. Finally the state log is
   * polled up to the first STOPPED and then cleared.
   */
  private static void destroyProcess(@NotNull CidrDebugProcess process) {
    ProcessHandler h = process.getProcessHandler();
    h.destroyProcess();
    if (!CidrExecutionFixture.waitFor(h)) {
      new Throwable("Cannot stop debugger process").printStackTrace();
    }
    final XDebugSessionImpl session = (XDebugSessionImpl)process.getSession();
    try {
      RunContentDescriptor descriptor = session.getMockRunContentDescriptorIfInitialized();
      WriteAction.runAndWait(() -> {
        if (descriptor != null) {
          Disposer.dispose(descriptor);
        }
      });
    }
    catch (Exception e) {
      CidrDebuggerLog.LOG.warn("Failed to dispose run content descriptor", e);
    }
    XDebuggerAssertions.disposeDebugSession(session);
    final BlockingQueue<DebuggerState> log = process.getUserData(DEBUG_STATE_LOGS_KEY);
    if (log != null) {
      DebuggerState s;
      while ((s = log.poll()) != null) {
        if (s == DebuggerState.STOPPED) break;
      }
      log.clear();
    }
  }

  /**
   * Waits on the current debug process's handler when one exists; otherwise the execution fixture
   * decides.
   */
  public boolean waitForProcessHandler() {
    if (myDebugProcess != null) {
      return CidrExecutionFixture.waitFor(myDebugProcess.getProcessHandler());
    }
    return myExecutionFixture.waitForProcessHandler();
  }

  /**
   * Does nothing when there is no current debug process, and in that case also leaves a driver
   * created by startDriver untouched. Otherwise the process is destroyed or parked in
   * myAllProcesses. Pending driver handler work is finished before the driver reference is
   * dropped.
   */
  public void disposeSession(boolean destroyProcess) {
    if (myDebugProcess != null) {
      if (destroyProcess) {
        destroyProcess(myDebugProcess);
      }
      else {
        myAllProcesses.add(myDebugProcess);
      }
      myDebugProcess = null;

      if (myDriver != null) {
        myDriver.waitHandlerProcessed();
        myDriver = null;
      }
    }
  }

  /**
   * Order: current session first, then myDisposable (removing listeners, handlers and bus
   * subscriptions), then every parked process, then breakpoints and debug profile cleanup while
   * the project fixture still exists.
   */
  @Override
  public void tearDown() {
    disposeSession(true);

    Disposer.dispose(myDisposable);

    for (CidrDebugProcess each : myAllProcesses) {
      destroyProcess(each);
    }

    myAllProcesses.clear();

    clearBreakpoints();
    resetDebugProfile();
    removeDebugProfileFixture();
    clearCurrentDebugProfileState();
    removeDebugSessionResumeLogger();
  }

  /**
   * Breakpoints are removed only from an open project; if the project is already closed this does
   * nothing.
   */
  protected void clearBreakpoints() {
    CidrProjectFixture projectFixture = myExecutionFixture.getProjectFixture();
    if (projectFixture.isProjectOpened()) {
      Project project = projectFixture.getProject();
      XDebuggerAssertions.removeAllBreakpoints(project);
    }
  }

  /**
   * Stops any driver this method started before, then registers the optional handler ahead of
   * driver creation so it sees the earliest events. Output is redirected to files before
   * startNotify. The returned queue exists only when eventFilter is non-null, matching the
   * contract.
   */
  @Contract("_, _, !null, _ -> !null; _, _, null, _ ->  null")
  public <T> BlockingQueue<? extends T> startDriver(@Nullable DebuggerDriver.Handler handler,
                                                    @Nullable com.intellij.util.Function.Mono<GeneralCommandLine> driverCommandLineConfigurator,
                                                    @Nullable EventFilter<DriverEvent, T> eventFilter,
                                                    @NotNull String debugProcessName) throws ExecutionException {
    stopDebugDriver();

    if (handler != null) {
      addDriverHandler(handler);
    }

    myDriverConfiguration = createDriverConfiguration(driverCommandLineConfigurator);
    myDriverConfiguration.setDebugProcessName(debugProcessName);
    myDriver = createDriver(myDriverConfiguration);
    myDriver.setRedirectOutputToFiles(true);
    myDriver.getProcessHandler().startNotify();
    isStarted = true;

    // Every driver event is logged: "●" when the filter matched and "○" otherwise, plus " ▶▶▶
    // result" when the filter mapped the event to a different object. With no filter, events are
    // logged and dropped.
    return spyOnDriverEvents((event, mode) -> {
                               T result = eventFilter == null ? null : eventFilter.apply(event, mode);
                               CidrDebuggerLog.LOG.debug((result == null ? "○" : "●") + " " + event + (result != null && result != event ? " ▶▶▶ " + result : ""));
                               return result;
                             },
                             eventFilter == null ? null : new LinkedBlockingQueue<>());
  }

  /**
   * Acts only on a driver started by startDriver. It asks the process to stop and waits 3 s; if
   * that fails and the OS allows, it kills the process and waits 1 s more. isStarted is reset even
   * if the kill failed. Pending handlers then finish before checkErrors, which may throw; myDriver
   * itself is not nulled.
   */
  public void stopDebugDriver() throws ExecutionException {
    if (myDriver != null && isStarted) {
      BaseProcessHandler<?> processHandler = myDriver.getProcessHandler();
      processHandler.destroyProcess();
      if (!processHandler.waitFor(3000)) {
        CidrDebuggerLog.LOG.warn("cannot destroy driver process, killing...");
        Process process = processHandler.getProcess();
        if (OSProcessHandler.processCanBeKilledByOS(process)) {
          process.destroyForcibly();
          if (!processHandler.waitFor(1000)) {
            CidrDebuggerLog.LOG.warn("cannot kill driver process.");
          }
        }
      }
      isStarted = false;
      myDriver.waitHandlerProcessed();
      myDriver.checkErrors();
    }
  }

  /**
   * Handler processing is started before the debugger process, so the dispatcher's multicaster is
   * in place when the process begins sending events.
   */
  protected @NotNull DebuggerDriver createDriver(@NotNull DebuggerDriverConfiguration configuration) throws ExecutionException {
    DebuggerDriver driver =
      configuration.createDriver(myDriverHandlerEventDispatcher.getMulticaster(), getArchitectureType());
    driver.startHandlerProcessing();
    driver.startDebuggerProcess();
    return driver;
  }

  /**
   * The handler is removed when myDisposable is disposed, not when the driver stops, so it also
   * receives events from later drivers created by startDriver.
   */
  public void addDriverHandler(@NotNull DebuggerDriver.Handler handler) {
    myDriverHandlerEventDispatcher.addListener(handler, myDisposable);
  }

  public <T> @NotNull BlockingQueue<T> spyOnDriverEvents(@NotNull EventFilter<DriverEvent, T> eventFilter) {
    return spyOnDriverEvents(eventFilter, new LinkedBlockingQueue<>());
  }

  /**
   * Each callback becomes a DriverEvent that is run through the filter in PROBE mode, and only
   * non-null results are queued. With a null queue the filter still runs, which startDriver uses
   * for logging. Attach and connect both map to DEBUGGER_ATTACHED, detach and disconnect to
   * DEBUGGER_DETACHED, and the exit code and pid are not carried.
   */
  @Contract("_, !null -> !null; _,  null ->  null")
  protected <T> BlockingQueue<T> spyOnDriverEvents(@NotNull EventFilter<DriverEvent, T> eventFilter,
                                                   @Nullable BlockingQueue<T> stopPlaces) {
    addDriverHandler(new NullHandler() {

      private void handleDriverEvent(@NotNull DriverEvent event) {
        T result = eventFilter.apply(event, EventFilter.Mode.PROBE);
        if (result != null && stopPlaces != null) stopPlaces.add(result);
      }

      @Override
      public void handleRunning() {
        handleDriverEvent(new DriverEvent(DriverEvent.Kind.RUNNING));
      }

      @Override
      public void handleTargetTerminated(@NotNull ExitStatus exitStatus) {
        handleDriverEvent(new DriverFinishedEvent(DriverEvent.Kind.FINISHED, exitStatus));
      }

      @Override
      public void handleBreakpoint(@NotNull StopPlace stopPlace, int breakpointNumber) {
        handleDriverEvent(new DriverCodepointEvent(DriverEvent.Kind.BREAKPOINT, stopPlace, breakpointNumber));
      }

      @Override
      public void handleWatchpoint(@NotNull StopPlace stopPlace, int watchpointNumber) {
        handleDriverEvent(new DriverCodepointEvent(DriverEvent.Kind.WATCHPOINT, stopPlace, watchpointNumber));
      }

      @Override
      public void handleSignal(@NotNull StopPlace stopPlace, @NotNull String signal, @NotNull String meaning) {
        // The signal becomes the event name and its meaning the description, so they appear in
        // toString.
        handleDriverEvent(new DriverSuspendEvent(DriverEvent.Kind.SIGNAL, stopPlace, signal, meaning));
      }

      @Override
      public void handleException(@NotNull StopPlace stopPlace,
                                  @NotNull Address exceptionAddress,
                                  @Nullable String exceptionFile,
                                  @Nullable DebuggerSourceFileHash exceptionHash,
                                  int exceptionLine,
                                  @NotNull String description) {
        handleDriverEvent(new DriverExceptionEvent(DriverEvent.Kind.EXCEPTION, stopPlace,
                                                   description, exceptionAddress,
                                                   exceptionFile, exceptionHash,
                                                   exceptionLine));
      }

      @Override
      public void handleInterrupted(@NotNull StopPlace stopPlace) {
        handleDriverEvent(new DriverSuspendEvent(DriverEvent.Kind.INTERRUPTED, stopPlace));
      }

      @Override
      public void handleExited(int code) {
        handleDriverEvent(new DriverEvent(DriverEvent.Kind.DEBUGGER_EXITED));
      }

      @Override
      public void handleAttached(int pid) {
        handleDriverEvent(new DriverEvent(DriverEvent.Kind.DEBUGGER_ATTACHED));
      }

      @Override
      public void handleConnected(@NotNull String connection) {
        handleDriverEvent(new DriverEvent(DriverEvent.Kind.DEBUGGER_ATTACHED));
      }

      @Override
      public void handleDetached() {
        handleDriverEvent(new DriverEvent(DriverEvent.Kind.DEBUGGER_DETACHED));
      }

      @Override
      public void handleDisconnected() {
        handleDriverEvent(new DriverEvent(DriverEvent.Kind.DEBUGGER_DETACHED));
      }

      @Override
      public void handleBreakpointUpdated(@NotNull LLBreakpoint breakpoint) {
        handleDriverEvent(new DriverBreakpointChangedEvent(DriverEvent.Kind.BREAKPOINT_UPDATED, breakpoint));
      }
    });
    return stopPlaces;
  }

  /**
   * Reassembles driver output chunks into whole lines, each keeping its trailing newline. The
   * lookbehind split keeps "\n" on each piece, and limit -1 keeps a trailing empty piece. Example:
   * buffer "ab", chunk "c\nd" gives ["c\n","d"]: "abc\n" is queued and "d" is buffered. A later
   * "x\n" gives ["x\n",""], so "dx\n" is queued and the buffer ends empty. Text without a final
   * newline is never queued.
   */
  public @NotNull BlockingQueue<String> spyOnOutputLines() {
    BlockingQueue<String> linesQueue = new LinkedBlockingQueue<>();
    StringBuilder lineBuilder = new StringBuilder();
    addDriverHandler(new NullHandler() {
      @Override
      public void handleDebuggerOutput(@NotNull String text, @NotNull Key type) {
        String[] lines = text.split("(?<=\\n)", -1);
        assert lines.length > 0; // even empty text will yield one empty line

        if (lines.length > 1) {
          lines[0] = lineBuilder.append(lines[0]).toString(); lineBuilder.setLength(0);
          linesQueue.addAll(Arrays.asList(lines).subList(0, lines.length - 1));
        }

        lineBuilder.append(lines[lines.length - 1]);
      }
    });
    return linesQueue;
  }

  /**
   * Waits for driver and Swing events first. A terminal console is read through its widget; any
   * other view is cast to ConsoleViewImpl, so other console types throw ClassCastException.
   */
  public String getConsoleText(ConsoleView consoleView) {
    waitForDebuggerAndSwingEvents();
    return consoleView instanceof TerminalExecutionConsole ?
           ((TerminalExecutionConsole)consoleView).getTerminalWidget().getText() :
           XDebuggerTestUtil.getConsoleText((ConsoleViewImpl)consoleView);
  }

  public String getConsoleText() {
    return getConsoleText(mySession.getConsoleView());
  }

  public void assertConsoleTextMatches(@RegExp final String pattern) {
    // DOTALL lets "." cross line breaks; AssertJ's matches needs the whole text to match, not a
    // substring.
    assertConsoleTextMatches(pattern, Pattern.DOTALL);
  }

  public void assertConsoleTextMatches(@RegExp final String pattern, @JdkConstants.PatternFlags int flags) {
    Assertions.assertThat(getConsoleText()).matches(Pattern.compile(pattern, flags));
  }

  public void assertConsoleTextEndsWith(final String text) {
    String consoleText = getConsoleText();
    // The whole console text is the failure message.
    Assert.assertTrue(consoleText, consoleText.endsWith(text));
  }

  public String getDebuggerConsoleText() {
    // Reads the debug process's own debugger console rather than the program's console view.
    return getConsoleText(myDebugProcess.getDebuggerConsole());
  }

  public void assertDebuggerConsoleTextMatches(@RegExp final String pattern) {
    assertDebuggerConsoleTextMatches(pattern, Pattern.DOTALL);
  }

  public void assertDebuggerConsoleTextMatches(@RegExp final String pattern, @JdkConstants.PatternFlags int flags) {
    Assertions.assertThat(getDebuggerConsoleText()).matches(Pattern.compile(pattern, flags));
  }

  public List<XStackFrame> collectFrames() {
    return XDebuggerTestUtil.collectFrames(getSession());
  }

  public List<XStackFrame> collectFrames(@Nullable XExecutionStack stack) {
    return XDebuggerTestUtil.collectFrames(stack, getSession());
  }

  /**
   * Asserting lookup: fails the test when no frame has the exact function name "main".
   */
  protected XStackFrame getMainFunctionFrame(List<XStackFrame> frames) {
    return findMainFunctionFrame(frames, true);
  }

  @Contract("_, true -> !null")
  protected @Nullable CidrStackFrame findMainFunctionFrame(List<XStackFrame> frames, boolean makeAssertion) {
    return findFrame(frames, "main", makeAssertion);
  }

  public @NotNull CidrStackFrame findFrame(List<XStackFrame> frames, String functionName) {
    return findFrame(frames, functionName, true);
  }

  public @NotNull CidrStackFrame findFrameMatching(List<XStackFrame> frames, @RegExp String functionName) {
    return findFrameMatching(frames, functionName, true);
  }

  @Contract("_, _, true -> !null")
  public @Nullable CidrStackFrame findFrameMatching(@NotNull List<XStackFrame> frames, @RegExp String functionName, boolean makeAssertion) {
    for (XStackFrame eachFrame : frames) {
      LLFrame frame = ((CidrStackFrame)eachFrame).getFrame();
      if (frame.getFunction().matches(functionName)) {
        return (CidrStackFrame)eachFrame;
      }
    }
    if (makeAssertion) {
      Assert.fail("'" + functionName + "' frame not found among:\n" + StringUtil.join(frames, "\n"));
    }
    return null;
  }

  @Contract("_, _, true -> !null")
  public @Nullable CidrStackFrame findFrame(@NotNull List<XStackFrame> frames, String functionName, boolean makeAssertion) {
    for (XStackFrame eachFrame : frames) {
      LLFrame frame = ((CidrStackFrame)eachFrame).getFrame();
      if (functionName.equals(frame.getFunction())) {
        return (CidrStackFrame)eachFrame;
      }
    }
    if (makeAssertion) {
      Assert.fail("'" + functionName + "' frame not found among:\n" + StringUtil.join(frames, "\n"));
    }
    return null;
  }

  /**
   * The error text must equal expectedError, and every collected child except register values must
   * be absent.
   */
  public static void assertVarCollectingError(XStackFrame frame, String expectedError) {
    Pair<List<XValue>, String> result = XDebuggerAssertions.collectChildrenWithError(frame);
    Assert.assertEquals(expectedError, result.second);

    List<XValue> frameVars = ContainerUtil.filter(result.first, value -> !(value instanceof CidrRegistersValue));
    UsefulTestCase.assertEmpty(frameVars);
  }

  public static void assertFramePresentationMatches(XStackFrame stackFrame, @Nullable @RegExp String expected) {
    // The presentation must fully match the regex.
    Assertions.assertThat(computeFramePresentation(stackFrame)).matches(expected);
  }

  public static @NotNull String computeFramePresentation(XStackFrame stackFrame) {
    return XDebuggerAssertions.getFramePresentation(stackFrame);
  }

  public static void assertBreakpoint(LLBreakpoint b, int id, String file, int line) {
    assertBreakpoint(b, id, file, line, null);
  }

  protected static void assertBreakpoint(LLBreakpoint b, int id, String file, int line, @Nullable String condition) {
    // Relies on LLBreakpoint.equals against a freshly built breakpoint with the given id, file,
    // line and condition.
    Assert.assertEquals(new LLBreakpoint(id, file, line, condition), b);
  }

  protected static void assertBreakpointLocation(@NotNull LLBreakpointLocation location, @NotNull String id, @NotNull Address address) {
    Assert.assertEquals(location.getId(), id);
    Assert.assertEquals(location.getAddress(), address);
  }

  protected static void assertBreakpointLocation(@NotNull LLBreakpointLocation location, @NotNull String id, @NotNull FileLocation fileLocation) {
    Assert.assertEquals(location.getId(), id);
    Assert.assertEquals(location.getFileLocation(), fileLocation);
  }

  protected static void assertBreakpointLocation(@NotNull LLBreakpointLocation location, @NotNull FileLocation fileLocation) {
    Assert.assertEquals(location.getFileLocation(), fileLocation);
  }

  protected static void assertBreakpointLocation(@NotNull LLBreakpointLocation location, @NotNull String id, @NotNull String file, int line) {
    // Builds a FileLocation from file and line and compares it by equality along with the id.
    assertBreakpointLocation(location, id, new FileLocation(file, line));
  }

  public static void assertBreakpointLocation(@NotNull LLBreakpointLocation location, @NotNull String file, int line) {
    assertBreakpointLocation(location, new FileLocation(file, line));
  }

  /**
   * Checks the exact list size and the hasMore flag.
   */
  public static void assertResultList(DebuggerDriver.@NotNull ResultList<?> result, int expectedSize, boolean hasMore) {
    UsefulTestCase.assertSize(expectedSize, result.list);
    Assert.assertEquals(hasMore, result.hasMore);
  }

  /**
   * The size bounds are inclusive: min 2, max 3 accepts sizes 2 and 3 only.
   */
  public static void assertResultList(DebuggerDriver.@NotNull ResultList<?> result, int expectedSizeMin, int expectedSizeMax, boolean hasMore) {
    int size = result.list.size();
    TestCase.assertTrue("Size : " + size, size >= expectedSizeMin && size <= expectedSizeMax);
    Assert.assertEquals(hasMore, result.hasMore);
  }

  /**
   * Each null argument skips its check, but getData is always called first. Values of type exactly
   * "float" or "double" are parsed and compared within EPSF or EPSD, and a non-numeric string
   * throws NumberFormatException. Any other type, including a null type, is compared as an exact
   * string. The child count is asked from the driver only when childrenCount is given.
   */
  public static void assertLLValue(@NotNull DebuggerDriver driver, @NotNull LLValue val, @Nullable String name, @Nullable String type, @Nullable String value,
                                   @Nullable Boolean mayHaveChildren, @Nullable("if null, don't count" ) Ref<Integer> childrenCount,
                                   @Nullable("if null, don't make check" ) Boolean isStruct) throws DebuggerCommandException, ExecutionException {
    LLValueData data = driver.getData(val);
    final String message = val + " = " + data;
    if (name != null) Assert.assertEquals(message, name, val.getName());
    if (type != null) Assert.assertEquals(message, type, val.getType());
    if (mayHaveChildren != null) Assert.assertEquals(message, mayHaveChildren, data.mayHaveChildren());
    if (childrenCount != null) Assert.assertEquals(message, childrenCount.get(), driver.getChildrenCount(val));
    if (isStruct != null) Assert.assertEquals(message, isStruct, val.getTypeClass() == LLValue.TypeClass.CLASS_STRUCT);
    if (value != null) {
      if ("float".equals(type)) {
        Assert.assertEquals(message, Float.parseFloat(value), Float.parseFloat(data.getValue()), EPSF);
      }
      else if ("double".equals(type)) {
        Assert.assertEquals(message, Double.parseDouble(value), Double.parseDouble(data.getValue()), EPSD);
      }
      else {
        Assert.assertEquals(message, value, data.getValue());
      }
    }
  }

  public static void assertLLValuePresentableValue(@NotNull DebuggerDriver driver, @NotNull LLValue val, @NotNull String expected) throws Exception {
    LLValueData data = driver.getData(val);
    final String message = val + " = " + data;
    Assert.assertEquals(message, expected, data.getPresentableValue());
  }

  public static void assertLLValuePresentableValueMatches(@NotNull DebuggerDriver driver, @NotNull LLValue val, @NotNull @RegExp String expectedPattern) throws Exception {
    LLValueData data = driver.getData(val);
    final String message = val + " = " + data;
    // Full-string regex match on the presentable value; the message shows the pattern and the
    // value.
    Assert.assertTrue("Expected pattern: " + expectedPattern + " Actual value: " + message,
                      data.getPresentableValue().matches(expectedPattern));
  }

  /**
   * The int count is wrapped in a Ref, so the child count is always checked by this overload.
   */
  public static void assertLLValue(@NotNull DebuggerDriver driver, @NotNull LLValue val, @Nullable String name, @Nullable String type, @Nullable String value,
                                   @Nullable Boolean mayHaveChildren, int childrenCount) throws Exception {
    assertLLValue(driver, val, name, type, value, mayHaveChildren, Ref.create(childrenCount));
  }

  public static void assertLLValue(@NotNull DebuggerDriver driver, @NotNull LLValue val, @Nullable String name, @Nullable String type, @Nullable String value,
                                   @Nullable Boolean mayHaveChildren, @Nullable("if null, don't count" ) Ref<Integer> childrenCount) throws Exception {
    assertLLValue(driver, val, name, type, value, mayHaveChildren, childrenCount, null);
  }

  public static void assertLLValue(@NotNull DebuggerDriver driver, @NotNull LLValue val, @Nullable String name, @Nullable String type, @Nullable String value,
                                   @Nullable Boolean mayHaveChildren, int childrenCount, boolean isStruct) throws Exception {
    assertLLValue(driver, val, name, type, value, mayHaveChildren, Ref.create(childrenCount), isStruct);
  }

  /**
   * Names must match in order and in number, e.g. children a,b against expected b,a fails.
   */
  public static void assertLLValues(final DebuggerDriver.@NotNull ResultList<LLValue> childrenResult, boolean hasMore, final String... expectedNames) {
    UsefulTestCase.assertOrderedEquals(ContainerUtil.map(childrenResult.list, value -> value.getName()), expectedNames);
    Assert.assertEquals(hasMore, childrenResult.hasMore);
  }

  public static void assertUnorderedLLValues(DebuggerDriver.@NotNull ResultList<LLValue> childrenResult, boolean hasMore, final String... expectedNames) {
    assertUnorderedLLValues(childrenResult.list, expectedNames);
    Assert.assertEquals(hasMore, childrenResult.hasMore);
  }

  public static void assertUnorderedLLValues(List<LLValue> list, final String... expectedNames) {
    // Order is ignored, but the two collections must hold the same names.
    UsefulTestCase.assertSameElements(ContainerUtil.map(list, value -> value.getName()), expectedNames);
  }

  /**
   * Uses EVAL_TIMEOUT, twice the default wait.
   */
  public Pair<XValue, String> evaluate(final String expression) {
    return XDebuggerTestUtil.evaluate(getSession(), expression, EVAL_TIMEOUT);
  }

  public static @NotNull XValue findVar(final Collection<XValue> vars, final String name) {
    return XDebuggerTestUtil.findVar(vars, name);
  }

  /**
   * Null arguments skip the frame number, file, line and function checks; the program counter
   * check always runs, requiring it present when hasProgramCounter is true and absent otherwise.
   */
  public void assertFrame(@NotNull LLFrame frame, @Nullable Integer frameNum, @Nullable String fileName,
                          @Nullable Integer lineNum, @RegExp @Nullable String funcPattern,
                          boolean hasProgramCounter) {
    String message = frame.toString();
    if (frameNum != null) {
      Assert.assertEquals("Invalid frame number for " + message, frameNum.intValue(), frame.getIndex());
    }
    if (fileName != null) {
      Assert.assertEquals("Invalid file name for " + message, fileName, frame.getFile());
    }
    if (lineNum != null) {
      Assert.assertEquals("Invalid line for " + message, lineNum.intValue(), frame.getLine());
    }

    assertFunctionName("Invalid frame func name  for " + message, frame.getFunction(), funcPattern);

    if (hasProgramCounter) {
      Assert.assertFalse("Missing program counter for " + message, frame.getProgramCounter().isNull());
    }
    else {
      Assert.assertTrue("Program counter should not be specified for " + message, frame.getProgramCounter().isNull());
    }
  }

  public void assertFunctionName(@NotNull String message, @Nullable String funcName, @RegExp @Nullable String funcPattern) {
    // A null pattern skips the check; a non-null pattern with a null funcName throws
    // NullPointerException instead of failing the assertion.
    if (funcPattern != null) {
      Assert.assertTrue(message + "\nExpected: " + funcPattern + "\nActual: " + funcName + "\n",
                        funcName.matches(funcPattern));
    }
  }

  public List<XExecutionStack> collectThreads() {
    return XDebuggerTestUtil.collectThreads(getSession());
  }

  /**
   * On macOS, the first thread whose frames include an exact "main" frame wins. Then, on every OS,
   * a thread whose display name contains "com.apple.main-thread" is accepted. Collecting frames
   * for every thread can be slow with many threads. If neither search finds one, the test fails.
   */
  public @NotNull XExecutionStack getMainThread(List<XExecutionStack> threads) {
    if (SystemInfo.isMac) {
      for (XExecutionStack each : threads) {
        List<XStackFrame> frames = collectFrames(each);

        if (findMainFunctionFrame(frames, false) != null) {
          return each;
        }
      }
    }

    for (XExecutionStack each : threads) {
      if (each.getDisplayName().contains("com.apple.main-thread")) {
        return each;
      }
    }

    Assert.fail("Main thread not found in " + threads);
    throw new RuntimeException(); // compiler happy
  }

  /**
   * Exact name match, first hit in iteration order; null when none matches.
   */
  public static @Nullable LLValue findVariable(final String name, @NotNull Collection<LLValue> vars) {
    for (LLValue each : vars) {
      if (name.equals(each.getName())) {
        return each;
      }
    }
    return null;
  }

  public static <T> T waitFor(final BlockingQueue<T> q) throws InterruptedException {
    return waitFor(q, TIMEOUT);
  }

  public static <T> T waitFor(final BlockingQueue<T> q, Long timeout) throws InterruptedException {
    // A null timeout means TIMEOUT.
    return timeout == null ? waitFor(q, TIMEOUT) : waitFor(q, timeout.longValue());
  }

  public static <T> T waitFor(final BlockingQueue<T> q, long timeout) throws InterruptedException {
    return CidrExecutionFixture.waitFor(q, timeout);
  }

  public static <T> T waitFor(final FutureResult<T> f) throws InterruptedException {
    return waitFor(f, TIMEOUT);
  }

  public static boolean waitFor(Semaphore s) throws InterruptedException {
    return CidrExecutionFixture.waitFor(s, TIMEOUT);
  }

  public static boolean waitFor(Semaphore s, long timeout) throws InterruptedException {
    return CidrExecutionFixture.waitFor(s, timeout);
  }

  public static <T> T waitFor(final FutureResult<T> f, long timeout) throws InterruptedException {
    return CidrExecutionFixture.waitFor(f, timeout);
  }

  public static boolean waitFor(ProcessHandler p) {
    return waitFor(p, TIMEOUT);
  }

  public static boolean waitFor(ProcessHandler p, long timeout) {
    return CidrExecutionFixture.waitFor(p, timeout);
  }

  //gets or drains
  public static @NotNull String waitOrDrainUntilLine(@NotNull BlockingQueue<String> lines, @NotNull Pattern pattern) throws InterruptedException {
    // Uses the default TIMEOUT for each wait.
    return waitOrDrainUntilLine(lines, pattern, TIMEOUT);
  }

  //gets or drains
  public static @NotNull String waitOrDrainUntilLine(@NotNull BlockingQueue<String> lines, @NotNull Pattern pattern, int timeout) throws InterruptedException {
    // Takes lines and drops those that don't fully match until one does, then returns it. Each
    // wait gets the full timeout, so the total time can exceed it: three non-matching lines
    // arriving 20 s apart with a 25 s timeout are all consumed without error. A wait that yields
    // nothing throws TimeoutAssertionFailedError.
    String line;
    do {
      line = waitFor(lines, timeout);
      if (line == null) {
        throw new TimeoutAssertionFailedError("Timeout (" + timeout + " ms) while waiting for line matching: " + pattern);
      }
    }
    while (!pattern.matcher(line).matches());
    return line;
  }

  /**
   * Filters map an event to a result, with null meaning no match; PROBE is used when watching or
   * testing events, ASSERT by assertEvent and waitForEvent.
   */
  public interface EventFilter<T, R> {
    enum Mode { PROBE, ASSERT }

    /** applies a filter on the specified event */
    @Nullable R apply(@NotNull T event, @NotNull Mode mode);

    /** @returns a filter that applies `delegate` and keeps the string presentation of `this` one */
    @NotNull
    default EventFilter<T, R> derive(@NotNull EventFilter<T, R> delegate) {
      EventFilter<T, R> outer = this;

      return new EventFilter<>() {
        @Override
        public @Nullable R apply(@NotNull T event, @NotNull Mode mode) {
          return delegate.apply(event, mode);
        }

        @Override
        public String toString() {
          // Derived filters print as the outer filter's text plus "***", e.g. "BREAKPOINT***",
          // which is what timeout and assertion messages show.
          return outer + "***"; //preserve toString
        }
      };
    }

    /** @returns a filter that behaves as `this` one with auxiliary `preAssert` consumer called in ASSERT mode before applying the filter */
    default @NotNull EventFilter<T, R> withPreAssert(@Nullable java.util.function.Consumer<T> preAssert) {
      // The consumer runs only in ASSERT mode, before this filter's own apply; PROBE callers such
      // as spyOnDriverEvents and isEvent never trigger it.
      return preAssert == null ? this : derive((event, mode) -> {
        if (mode == Mode.ASSERT) preAssert.accept(event);
        return apply(event, mode);
      });
    }

    /** @returns a filter that applies any of specified `filters` */
    @SafeVarargs
    static <T, R> @NotNull EventFilter<T, R> anyOf(@NotNull EventFilter<? super T, ? extends R> @NotNull ... filters) {
      return new AnyOf<>(filters);
    }

    /** a filter that applies any of specified `filters` */
    class AnyOf<R, T> implements EventFilter<T, R> {
      private final @NotNull EventFilter<? super T, ? extends R> @NotNull [] myFilters;

      public AnyOf(@NotNull EventFilter<? super T, ? extends R> @NotNull ... filters) { myFilters = filters; }

      @Override
      public @Nullable R apply(@NotNull T event, @NotNull Mode mode) {
        for (EventFilter<? super T, ? extends R> filter : myFilters) {
          R result = filter.apply(event, mode);
          if (result != null) return result;
        }
        return null;
      }

      @Override
      public String toString() {
        return Arrays.toString(myFilters);
      }
    }
  }

  public enum DebuggerState implements EventFilter<DebuggerState, DebuggerState> {
    PAUSED, RESUMED, STOPPED;

    /**
     * Matches only the same constant and returns it unchanged; mode is ignored.
     */
    @Override public @Nullable DebuggerState apply(@NotNull DebuggerState state, @NotNull Mode mode) { return state == this ? state : null; }
  }

  public static class DriverEvent {
    /**
     * Each Kind matches events by identity with the kind they were built with. The unchecked cast
     * is correct only while constructors pair each kind with its event class, e.g. BREAKPOINT with
     * DriverCodepointEvent as spyOnDriverEvents does.
     */
    public static class Kind<T extends DriverEvent> implements EventFilter<DriverEvent, T> {
      public static final Kind<DriverEvent> RUNNING = new Kind<>("RUNNING");
      public static final Kind<DriverFinishedEvent> FINISHED = new Kind<>("FINISHED");
      public static final Kind<DriverCodepointEvent> BREAKPOINT = new Kind<>("BREAKPOINT");
      public static final Kind<DriverCodepointEvent> WATCHPOINT = new Kind<>("WATCHPOINT");
      public static final Kind<DriverSuspendEvent> SIGNAL = new Kind<>("SIGNAL");
      public static final Kind<DriverExceptionEvent> EXCEPTION = new Kind<>("EXCEPTION");
      public static final Kind<DriverSuspendEvent> INTERRUPTED = new Kind<>("INTERRUPTED");
      public static final Kind<DriverEvent> DEBUGGER_ATTACHED = new Kind<>("DEBUGGER_ATTACHED");
      public static final Kind<DriverEvent> DEBUGGER_DETACHED = new Kind<>("DEBUGGER_DETACHED");
      public static final Kind<DriverEvent> DEBUGGER_EXITED = new Kind<>("DEBUGGER_EXITED");
      public static final Kind<DriverBreakpointChangedEvent> BREAKPOINT_UPDATED = new Kind<>("BREAKPOINT_UPDATED");

      private final @NotNull String name;

      /**
       * Kinds compare by identity, so a new Kind with the name "BREAKPOINT" matches none of the
       * events built with the shared constant.
       */
      public Kind(@NotNull String name) { this.name = name; }

      @Override
      public @Nullable T apply(@NotNull DriverEvent event, @NotNull Mode mode) {
        //noinspection unchecked
        return event.myKind == this ? (T)event : null;
      }

      @Override
      public String toString() {
        return name;
      }
    }

    private final @NotNull Kind<?> myKind;
    public final @NotNull String name;
    public final @Nullable String description;
    public DriverEvent(@NotNull Kind<?> kind) { this(kind, null, null);}

    /**
     * The name falls back to the kind's name when null, so a name is always present.
     */
    public DriverEvent(@NotNull Kind<?> kind, @Nullable String name, @Nullable String description) {
      myKind = kind;
      this.name = ObjectUtils.notNull(name, kind.name);
      this.description = description;
    }

    @Override
    public String toString() {
      // The name is shown only when it differs from the kind name. Example: a SIGNAL event with
      // name "s" and description "m" gives info "s:  @m" and text "SIGNAL (s:  @m)"; with neither
      // it is just "SIGNAL".
      String info = StringUtil.join(ContainerUtil.packNullables(
        name.equals(myKind.name) ? null : name,
        description == null ? null : " @" + description), ": ");
      return myKind + (info.isEmpty() ? "" : " (" + info + ")");
    }
  }

  public static class DriverSuspendEvent extends DriverEvent {
    public final @NotNull StopPlace stopPlace;
    public DriverSuspendEvent(@NotNull DriverEvent.Kind<? extends DriverSuspendEvent> kind, @NotNull StopPlace stopPlace) {
      this(kind, stopPlace, null, null);
    }
    public DriverSuspendEvent(@NotNull DriverEvent.Kind<? extends DriverSuspendEvent> kind, @NotNull StopPlace stopPlace,
                              @Nullable String name, @Nullable String description) {
      super(kind, name, description);
      this.stopPlace = stopPlace;
    }
    @Override
    public String toString() {
      // Appends "@" and the stop place to the base text.
      return super.toString() + "@" + stopPlace;
    }
  }

  public static class DriverExceptionEvent extends DriverSuspendEvent {
    public final @Nullable Address exceptionAddress;
    public final @Nullable String exceptionFile;
    public final @Nullable DebuggerSourceFileHash exceptionHash;
    public final int exceptionLine;

    public DriverExceptionEvent(@NotNull DriverEvent.Kind<? extends DriverExceptionEvent> kind, @NotNull StopPlace stopPlace,
                                 @Nullable String description, @Nullable Address exceptionAddress,
                                 @Nullable String exceptionFile, @Nullable DebuggerSourceFileHash exceptionHash,
                                 int exceptionLine) {
      // Passes a null name, so the event's name is the kind name and only the description appears
      // in toString.
      super(kind, stopPlace, null, description);
      this.exceptionAddress = exceptionAddress;
      this.exceptionFile = exceptionFile;
      this.exceptionHash = exceptionHash;
      this.exceptionLine = exceptionLine;
    }
  }

  public static class DriverCodepointEvent extends DriverSuspendEvent {
    public final int number;
    /**
     * Carries the breakpoint or watchpoint number reported by the driver.
     */
    public DriverCodepointEvent(@NotNull DriverEvent.Kind<? extends DriverCodepointEvent> kind, @NotNull StopPlace stopPlace, int number) {
      super(kind, stopPlace);
      this.number = number;
    }
  }

  public static class DriverBreakpointChangedEvent extends DriverEvent {
    public final @NotNull LLBreakpoint breakpoint;
    public DriverBreakpointChangedEvent(@NotNull DriverEvent.Kind<? extends DriverBreakpointChangedEvent> kind, @NotNull LLBreakpoint breakpoint) {
      super(kind);
      this.breakpoint = breakpoint;
    }
    @Override
    public String toString() {
      return super.toString() + ": " + breakpoint;
    }
  }

  public static class DriverFinishedEvent extends DriverEvent {
    public final @NotNull ExitStatus exitStatus;
    public DriverFinishedEvent(@NotNull DriverEvent.Kind<?> kind, @NotNull ExitStatus exitStatus) {
      // The exit status description becomes the event description, so it shows in toString.
      super(kind, null, exitStatus.description);
      this.exitStatus = exitStatus;
    }
  }

  /**
   * Uses PROBE mode, so pre-assert consumers are not run.
   */
  public static <T> boolean isEvent(@NotNull T event, @NotNull EventFilter<T, ?> eventFilter) {
    return eventFilter.apply(event, EventFilter.Mode.PROBE) != null;
  }

  /**
   * The predicate runs only on a non-null filter result; a non-matching event returns false
   * without calling it.
   */
  public static <T, R> boolean probeEvent(@NotNull T event, @NotNull EventFilter<T, R> eventFilter, @NotNull Predicate<R> predicate) {
    R result = eventFilter.apply(event, EventFilter.Mode.PROBE);
    return result != null && predicate.test(result);
  }

  public static <T, R> @NotNull R assertEvent(@NotNull T event, @NotNull EventFilter<T, R> eventFilter) {
    // Uses ASSERT mode so pre-assert consumers run; a null result fails with the filter's and the
    // event's text.
    R result = eventFilter.apply(event, EventFilter.Mode.ASSERT);
    if (result == null) TestCase.fail("Expected " + eventFilter + ": got " + event);
    // noinspection ConstantConditions
    return result;
  }

  public static <T, R> @NotNull R waitForEvent(@NotNull BlockingQueue<? extends T> events, @NotNull EventFilter<T, R> eventFilter)
    throws InterruptedException {
    return waitForEvent(events, eventFilter, TIMEOUT);
  }

  public static <T, R> @NotNull R waitForEvent(@NotNull BlockingQueue<? extends T> events,
                                                        @NotNull EventFilter<T, R> eventFilter,
                                                        long timeout)
    throws InterruptedException {
    // Takes exactly one event and asserts it, without skipping unrelated ones, unlike
    // waitOrDrainUntilLine; an empty wait throws TimeoutAssertionFailedError.
    T event = waitFor(events, timeout);
    if (event == null) {
      throw new TimeoutAssertionFailedError("Timeout (" + timeout + " ms) while waiting for event: " + eventFilter);
    }
    return assertEvent(event, eventFilter);
  }

  public static <T> void assertNoMoreEvents(@NotNull BlockingQueue<T> events) throws InterruptedException {
    assertNoMoreEvents(events, CHECK_NO_EVENT_DELAY);
  }

  public static <T> void assertNoMoreEvents(@NotNull BlockingQueue<T> events,
                                            long delay)
    throws InterruptedException {
    // A null event passes; otherwise the message names the queue kind from the event's class, e.g.
    // "No more driver events expected".
    T event = waitFor(events, delay);
    String classStr =
      event instanceof String ? "lines" :
      event instanceof DriverEvent ? "driver events" :
      event instanceof DebuggerState ? "session events" :
      "events";
    TestCase.assertNull("No more " + classStr + " expected", event);
  }

  /**
   * Hook that returns its argument unchanged; subclasses can substitute a different filter for a
   * state.
   */
  public @NotNull EventFilter<DebuggerState, DebuggerState> fixupDebuggerStateFilter(@NotNull DebuggerState debuggerState) {
    return debuggerState;
  }

  /**
   * Same pass-through hook for driver event kinds.
   */
  public <T extends DriverEvent> @NotNull EventFilter<DriverEvent, T> fixupDriverEventFilter(@NotNull DriverEvent.Kind<T> eventKind) {
    return eventKind;
  }

  /**
   * Matches a finish or any kind of stop, and leaves out RUNNING, attach, detach, debugger exit
   * and breakpoint updates.
   */
  public @NotNull EventFilter<DriverEvent, DriverEvent> targetExecutionCheckpointEvents() {
    return EventFilter.anyOf(DriverEvent.Kind.FINISHED, DriverEvent.Kind.BREAKPOINT, DriverEvent.Kind.WATCHPOINT, DriverEvent.Kind.SIGNAL,
                             DriverEvent.Kind.EXCEPTION, DriverEvent.Kind.INTERRUPTED);
  }

  /**
   * Returning null, as here, makes setupDebugProfile skip profile creation.
   */
  public @Nullable Pair<String, BaseState> getDebugProfileInfo(@NotNull Disposable parentDisposable) {
    return null;
  }
}
