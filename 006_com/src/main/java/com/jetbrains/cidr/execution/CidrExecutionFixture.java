/*
 * A test fixture that builds, configures and launches run or debug sessions for a project fixture,
 * then tracks the process handler, console and execution result of the current session. A plain
 * run goes through startRunSession, startRun, createRunConfiguration, startRunDebug and finally
 * initRunSession, which attaches a listener and calls startNotify. startRunDebug builds when
 * asked, finds the runner for the Starter's executor, builds the environment and state, and runs
 * the Starter on the event dispatch thread. The session fields are replaced on each launch after
 * disposeSession tears down the previous session. tearDown disposes the session and the fixture's
 * disposable, then rechecks every CheckedFutureResult. The waitFor overloads share one millisecond
 * timeout.
 */
package com.jetbrains.cidr.execution;

import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionTarget;
import com.intellij.execution.Executor;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ExecutionEnvironmentBuilder;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.util.Disposer;
import com.intellij.testFramework.EdtTestUtil;
import com.intellij.testFramework.PlatformTestUtil;
import com.intellij.util.Consumer;
import com.intellij.util.concurrency.FutureResult;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.execution.testing.CidrBeforeTestRunTaskProvider;
import com.jetbrains.cidr.execution.testing.CidrRerunFailedTestsAction;
import com.jetbrains.cidr.execution.testing.CidrTestCommandLineState;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.Assert;

/**
 * The type parameter lets subclasses reach their own project fixture type through myProjectFixture
 * and getProjectFixture without casts.
 */
public abstract class CidrExecutionFixture<PROJECT_FIXTURE_TYPE extends CidrProjectFixture<?>> {
  protected final @NotNull PROJECT_FIXTURE_TYPE myProjectFixture;

  /**
   * Holds the process handler of the current session, set by initRunSession or startRerunSession.
   * disposeSession destroys the process but leaves this field set, so getProcessHandler still
   * returns the handler afterwards.
   */
  protected ProcessHandler myProcessHandler;
  protected ExecutionConsole myConsole;
  protected com.intellij.execution.ExecutionResult myExecutionResult;

  /**
   * Every CheckedFutureResult adds itself here in its constructor. tearDown calls tryGet on each
   * one, so an exception stored in a result, including a recorded double set, is thrown at
   * teardown.
   */
  protected @NotNull List<CheckedFutureResult<?>> myResultsToCheck = new ArrayList<>();

  protected @NotNull ConfigurationTypeBase myConfigurationType;
  protected @Nullable String myTargetName;
  protected @Nullable String myConfigurationName;
  /**
   * Captured by startRunDebug so that restartRunDebug can relaunch a rerun on the same target.
   */
  private ExecutionTarget myExecutionTarget;
  private CommandLineState myState;

  /**
   * Disposed in tearDown, after the session has been disposed.
   */
  final Disposable myDisposable = Disposer.newDisposable();

  /**
   * Default wait in milliseconds for every waitFor overload and for runAndWait when no timeout is
   * given. It is public, static and not final, so changing it affects all fixtures in the JVM.
   */
  public static int TIMEOUT = 30_000;

  protected CidrExecutionFixture(@NotNull PROJECT_FIXTURE_TYPE fixture, @NotNull ConfigurationTypeBase configurationType) {
    this(fixture, configurationType, null, null);
  }

  protected CidrExecutionFixture(@NotNull PROJECT_FIXTURE_TYPE fixture,
                                 @NotNull ConfigurationTypeBase configurationType,
                                 @Nullable String targetName,
                                 @Nullable String configurationName) {
    myProjectFixture = fixture;
    myConfigurationType = configurationType;
    myTargetName = targetName;
    myConfigurationName = configurationName;
  }

  /**
   * Replaces the names that getBuildConfigurationData and the type-only createRunConfiguration
   * overload use. Configurations created earlier keep the names they were made with.
   */
  public void initTargetAndConfiguration(String targetName, String configurationName) {
    myTargetName = targetName;
    myConfigurationName = configurationName;
  }

  public void setConfigurationType(@NotNull ConfigurationTypeBase configurationType) {
    myConfigurationType = configurationType;
  }

  public abstract void buildIfNeeded() throws Exception;

  public ExecutionConsole getConsole() {
    return myConsole;
  }

  public @NotNull ConfigurationTypeBase getConfigurationType() {
    return myConfigurationType;
  }

  public @NotNull PROJECT_FIXTURE_TYPE getProjectFixture() {
    return myProjectFixture;
  }

  public CommandLineState getState() {
    return myState;
  }

  public <T> T startRunDebug(@NotNull CidrRunProfile runConfiguration, @Nullable ExecutionTarget executionTarget, boolean build, @NotNull Starter<T> starter, XDebugSessionListener... listeners)
    throws Exception {
    return startRunDebug(runConfiguration, null, executionTarget, build, starter, listeners);
  }

  /**
   * Core launcher used by both fresh runs and reruns. The Starter picks the executor, and that
   * executor is used both to look up the runner and to build the environment, so run and debug
   * differ only in the Starter passed.
   */
  public <T> T startRunDebug(@NotNull CidrRunProfile runConfiguration, @Nullable RunnerSettings runnerSettings, @Nullable ExecutionTarget executionTarget, boolean build, @NotNull Starter<T> starter, XDebugSessionListener... listeners)
    throws Exception {
    // Builds only when asked and only for a CidrRunConfiguration; any other profile is launched as
    // it is.
    if (build && runConfiguration instanceof CidrRunConfiguration<?, ?>) {
      myProjectFixture.buildIfNeeded((CidrRunConfiguration<?, ?>)runConfiguration, executionTarget);
    }

    Executor executor = starter.executor();
    // getRunner may return null when no runner matches the executor and profile; the assertion
    // below turns that into a test failure before the cast result is used.
    CidrRunner runner = (CidrRunner)ProgramRunner.getRunner(executor.getId(), runConfiguration);
    Assert.assertNotNull(runner);
    Assert.assertTrue(runner.canRun(executor.getId(), runConfiguration));

    ExecutionEnvironment env = new ExecutionEnvironmentBuilder(myProjectFixture.getProject(), executor)
      .runner(runner)
      .runnerSettings(runnerSettings)
      .target(executionTarget)
      .runProfile(runConfiguration)
      .build();

    // The state is created from the same environment that is later handed to the Starter, so the
    // runner, target and settings stay consistent between them.
    CommandLineState state = runConfiguration.getState(executor, env);
    Assert.assertNotNull(state);

    // Tests need their environment prepared only when the enabled before-test-run task is configured
    if (state instanceof CidrTestCommandLineState) {
      if (((CidrTestCommandLineState)state).getConfiguration().getBeforeRunTasks().stream()
        .anyMatch(t -> t.getProviderId() == CidrBeforeTestRunTaskProvider.ID && t.isEnabled())) {
        ((CidrTestCommandLineState)state).prepareTestExecutionEnvironment(new EmptyProgressIndicator());
      }
    }

    // Validates the settings after state creation and test preparation but before anything is
    // launched, so an invalid configuration fails with a RuntimeConfigurationException and no
    // process starts.
    assertConfigurationSettings(runConfiguration);

    // These are stored before the launch so that getState and restartRunDebug see this launch even
    // if the Starter throws.
    myExecutionTarget = executionTarget;
    myState = state;
    AtomicReference<T> ref = new AtomicReference<>(null);
    // The Starter runs on the event dispatch thread through invokeAndWait. A Runnable cannot throw
    // a checked ExecutionException, so it is wrapped in a RuntimeException, and the
    // AtomicReference carries the result out of the lambda.
    ApplicationManager.getApplication().invokeAndWait(() -> {
      try {
        ref.set(starter.start(executor, runner, state, env, listeners));
      }
      catch (ExecutionException e) {
        throw new RuntimeException(e);
      }
    });
    return ref.get();
  }

  /**
   * RunConfigurationBase is tested first because it also implements RunConfiguration and should
   * use checkSettingsBeforeRun. Profiles that are neither type are not checked.
   */
  private static void assertConfigurationSettings(@NotNull CidrRunProfile runConfiguration) throws RuntimeConfigurationException {
    if (runConfiguration instanceof RunConfigurationBase) {
      ((RunConfigurationBase<?>)runConfiguration).checkSettingsBeforeRun();
    }
    else if (runConfiguration instanceof RunConfiguration) {
      ((RunConfiguration)runConfiguration).checkConfiguration();
    }
  }

  /**
   * Strategy for one kind of launch: executor supplies the executor used to resolve the runner,
   * and start performs the launch with the prepared runner, state and environment.
   */
  public interface Starter<T> {
    Executor executor();

    T start(Executor executor, CidrRunner runner, CommandLineState state, ExecutionEnvironment env, XDebugSessionListener... listeners)
      throws ExecutionException;
  }

  public void startRunSession() throws Exception {
    startRunSession((String)null);
  }

  public void startRunSession(@Nullable String programParameters) throws Exception {
    startRunSession(programParameters, null);
  }

  public void startRunSession(@Nullable ProcessListener processListener) throws Exception {
    startRunSession(null, processListener);
  }

  /**
   * The configurator always sets program parameters, so a null argument passes null to
   * setProgramParameters rather than leaving the parameters untouched. It assumes the created
   * configuration is a CidrRunConfiguration.
   */
  public void startRunSession(@Nullable String programParameters, @Nullable ProcessListener processListener) throws Exception {
    startRunSession(
      getBuildConfigurationData(),
      cfg -> ((CidrRunConfiguration<?, ?>)cfg).setProgramParameters(programParameters),
      processListener
    );
  }

  public void startRunSession(@NotNull BuildTargetAndConfigurationData buildTargetAndConfigurationData,
                              @Nullable Consumer<CidrRunConfiguration<?, ?>> configurator,
                              @Nullable ProcessListener processListener) throws Exception {
    com.intellij.execution.ExecutionResult result = startRun(buildTargetAndConfigurationData, configurator);
    initRunSession(processListener, result);
  }

  /**
   * Creates the configuration and launches it with the default run executor, building first and
   * passing no execution target.
   */
  protected com.intellij.execution.ExecutionResult startRun(@NotNull BuildTargetAndConfigurationData buildTargetAndConfigurationData,
                                                  @Nullable Consumer<CidrRunConfiguration<?, ?>> configurator) throws Exception {
    RunnerAndConfigurationSettings setting = createRunConfiguration(buildTargetAndConfigurationData, configurator);
    return startRunDebug((CidrRunConfiguration<?, ?>)setting.getConfiguration(), null, true, RUN_STARTER);
  }

  public abstract @NotNull String getTestExecutablePath(@NotNull String executableName) throws Exception;

  public void setUp() throws Exception {
  }

  /**
   * The session goes first so that its process is destroyed and its console disposed before the
   * shared disposable. The results are checked last so that an exception recorded in any of them
   * fails the test after cleanup has run.
   */
  public void tearDown() throws Exception {
    disposeSession();
    Disposer.dispose(myDisposable);

    for (CheckedFutureResult<?> each : myResultsToCheck) {
      each.tryGet();
    }
  }

  /**
   * Destroys the process and waits at most TIMEOUT for it to end; the result of the wait is
   * ignored. The console is disposed inside a write action and the field cleared, so a second call
   * skips the console.
   */
  public void disposeSession() {
    if (myProcessHandler != null) {
      myProcessHandler.destroyProcess();
      waitFor(myProcessHandler);
    }

    if (myConsole != null) {
      WriteAction.runAndWait(() -> {
        Disposer.dispose(myConsole);
        myConsole = null;
      });
    }
  }

  /**
   * The output listener is attached by initRunSession before startNotify, so output from the start
   * of the process is captured. A null timeout falls back to TIMEOUT. Carriage returns are
   * stripped, so "a\r\nb" is returned as "a\nb" on every platform.
   */
  public @NotNull String runAndWait(@NotNull BuildTargetAndConfigurationData buildTargetAndConfigurationData,
                                    @Nullable Consumer<CidrRunConfiguration<?, ?>> configurator,
                                    @Nullable Long waitTimeout) throws Exception {
    var output = new ProcessOutputListener();
    startRunSession(buildTargetAndConfigurationData, configurator, output);
    var timeout = waitTimeout == null ? TIMEOUT : waitTimeout;
    if (!waitFor(myProcessHandler, timeout)) {
      throw new TimeoutAssertionFailedError("Execution timed out (" + timeout + " ms)");
    }
    return output.getAllOutput().replace("\r", "");
  }

  public @NotNull String runAndWait(@Nullable Consumer<CidrRunConfiguration<?, ?>> configurator) throws Exception {
    return runAndWait(getBuildConfigurationData(), configurator, null);
  }

  public @NotNull String runAndWait(@Nullable String targetName,
                                    @Nullable String configurationName,
                                    @Nullable Consumer<CidrRunConfiguration<?, ?>> configurator) throws Exception {
    return runAndWait(targetName, configurationName, configurator, null);
  }

  public @NotNull String runAndWait(@Nullable String targetName,
                                    @Nullable String configurationName,
                                    @Nullable Consumer<CidrRunConfiguration<?, ?>> configurator,
                                    @Nullable Long waitTimeout) throws Exception {
    return runAndWait(createBuildConfigurationData(targetName, configurationName), configurator, waitTimeout);
  }

  public @NotNull String runAndWait() throws Exception {
    return runAndWait(null);
  }

  public @NotNull String runAndWait(@Nullable String targetName, @Nullable String configurationName) throws Exception {
    return runAndWait(targetName, configurationName, null);
  }

  /**
   * The previous session is disposed first so that its process and console are not left behind
   * when the fields are overwritten. The listener is added before startNotify so that it receives
   * the earliest events.
   */
  protected void initRunSession(@Nullable ProcessListener processListener, @NotNull com.intellij.execution.ExecutionResult result) {
    disposeSession();

    myConsole = result.getExecutionConsole();
    myProcessHandler = result.getProcessHandler();
    myExecutionResult = result;

    if (processListener != null) {
      myProcessHandler.addProcessListener(processListener);
    }
    myProcessHandler.startNotify();
  }

  public boolean waitForProcessHandler() {
    return waitFor(myProcessHandler);
  }

  public static <T> @Nullable T waitFor(@NotNull BlockingQueue<T> q) throws InterruptedException {
    return waitFor(q, TIMEOUT);
  }

  /**
   * Returns null when nothing arrives within the timeout, which a caller cannot tell apart from a
   * null element.
   */
  public static <T> @Nullable T waitFor(@NotNull BlockingQueue<T> q, long timeout) throws InterruptedException {
    return q.poll(timeout, TimeUnit.MILLISECONDS);
  }

  public static boolean waitFor(@NotNull ProcessHandler p) {
    return waitFor(p, TIMEOUT);
  }

  /**
   * Returns false when the process has not terminated within the timeout.
   */
  public static boolean waitFor(@NotNull ProcessHandler p, long timeout) {
    return p.waitFor(timeout);
  }

  public static boolean waitFor(@NotNull Semaphore s) throws InterruptedException {
    return waitFor(s, TIMEOUT);
  }

  public static boolean waitFor(@NotNull Semaphore s, long timeout) throws InterruptedException {
    return s.tryAcquire(timeout, TimeUnit.MILLISECONDS);
  }

  public static boolean waitFor(@NotNull CountDownLatch latch) throws InterruptedException {
    return waitFor(latch, TIMEOUT);
  }

  public static boolean waitFor(@NotNull CountDownLatch latch, long timeout) throws InterruptedException {
    return latch.await(timeout, TimeUnit.MILLISECONDS);
  }

  public static <T> T waitFor(@NotNull FutureResult<T> f) throws InterruptedException {
    return waitFor(f, TIMEOUT);
  }

  /**
   * On success the future is reset so the same FutureResult can be awaited again for the next
   * value. A timeout returns null, which looks the same as a null result, and a stored failure is
   * rethrown wrapped in a RuntimeException.
   */
  public static <T> @Nullable T waitFor(@NotNull FutureResult<T> f, long timeout) throws InterruptedException {
    try {
      T result = f.get(timeout, TimeUnit.MILLISECONDS);
      f.reset();

      return result;
    }
    catch (TimeoutException ignored) {
    }
    catch (java.util.concurrent.ExecutionException e) {
      throw new RuntimeException(e);
    }
    return null;
  }

  public static <T> T waitFor(@NotNull CompletableFuture<T> f) throws InterruptedException {
    return waitFor(f, TIMEOUT);
  }

  /**
   * Unlike the FutureResult overload there is no reset, so a completed future keeps returning its
   * value. A timeout yields null and a failure is wrapped in a RuntimeException.
   */
  public static <T> @Nullable T waitFor(@NotNull CompletableFuture<T> f, long timeout) throws InterruptedException {
    try {
      return f.get(timeout, TimeUnit.MILLISECONDS);
    }
    catch (TimeoutException ignored) {
    }
    catch (java.util.concurrent.ExecutionException e) {
      throw new RuntimeException(e);
    }
    return null;
  }

  /**
   * Throws NullPointerException when no session has been started, because the handler field is
   * still null.
   */
  public @Nullable OutputStream getProcessInput() {
    return myProcessHandler.getProcessInput();
  }

  public ProcessHandler getProcessHandler() {
    return myProcessHandler;
  }

  /**
   * Checks the operating system process table through ProcessHandle, so the pid must belong to the
   * launched process. A pid that is no longer present counts as stopped.
   */
  public void assertApplicationStopped(int pid, boolean stopped) {
    var appRunningAfterStep = ProcessHandle.of(pid).isPresent();
    if (stopped) {
      Assert.assertFalse("Process should be stopped", appRunningAfterStep);
    }
    else {
      Assert.assertTrue("Process " + pid + " should be running", appRunningAfterStep);
    }
  }

  public @NotNull BuildTargetAndConfigurationData getBuildConfigurationData() {
    return createBuildConfigurationData(myTargetName, myConfigurationName);
  }

  public @NotNull BuildTargetAndConfigurationData createBuildConfigurationData(@Nullable String targetName,
                                                                               @Nullable String configurationName) {
    // The project name always comes from the project fixture; only the target and configuration
    // names vary.
    return new BuildTargetAndConfigurationData(myProjectFixture.getProjectName(), targetName, configurationName);
  }

  public RunnerAndConfigurationSettings createRunConfiguration(@NotNull BuildTargetAndConfigurationData buildTargetAndConfigurationData,
                                                               @Nullable Consumer<CidrRunConfiguration<?, ?>> configurator) throws Exception {
    return createRunConfiguration(myConfigurationType, buildTargetAndConfigurationData, configurator);
  }

  public RunnerAndConfigurationSettings createRunConfiguration(@NotNull ConfigurationTypeBase type,
                                                               @Nullable Consumer<CidrRunConfiguration<?, ?>> configurator) throws Exception {
    return createRunConfiguration(type, myTargetName, myConfigurationName, configurator);
  }

  public RunnerAndConfigurationSettings createRunConfiguration(@NotNull ConfigurationTypeBase type,
                                                               @Nullable String targetName,
                                                               @Nullable String configurationName,
                                                               @Nullable Consumer<CidrRunConfiguration<?, ?>> configurator) throws Exception {
    return createRunConfiguration(type, createBuildConfigurationData(targetName, configurationName), configurator);
  }

  public RunnerAndConfigurationSettings createRunConfiguration(@NotNull ConfigurationTypeBase type,
                                                               @NotNull BuildTargetAndConfigurationData buildTargetAndConfigurationData,
                                                               @Nullable Consumer<CidrRunConfiguration<?, ?>> configurator) throws Exception {
    // All creation overloads end here, naming the configuration "__test__" and passing the
    // optional configurator through to the project fixture.
    return myProjectFixture.createRunConfiguration("__test__", type, buildTargetAndConfigurationData, true, true, configurator);
  }

  /**
   * The returned result registers itself with this fixture, so tearDown checks it.
   */
  public <T> @NotNull CheckedFutureResult<T> createCheckedResult() {
    return new CheckedFutureResult<>();
  }

  public void startRerunSession() {
    DefaultExecutionResult executionResult = (DefaultExecutionResult)myExecutionResult;
    // This assumes the first restart action of the last run is a CidrRerunFailedTestsAction; any
    // other action fails the cast. The previous session is disposed before the new one replaces
    // the stored fields.
    CidrRerunFailedTestsAction action = ((CidrRerunFailedTestsAction)executionResult.getRestartActions()[0]);
    // The new run is launched before the previous session is disposed, so for a short time both
    // processes may exist.
    com.intellij.execution.ExecutionResult res = restartRunDebug(action, RUN_STARTER);
    disposeSession();
    myConsole = res.getExecutionConsole();
    myProcessHandler = res.getProcessHandler();
    myExecutionResult = res;
    // Unlike initRunSession, no process listener can be attached here before notification starts.
    myProcessHandler.startNotify();
  }

  /**
   * Pending events on the dispatch thread are processed first so that the rerun action sees the
   * state left by the previous run. The rerun skips the build, reuses the stored execution target
   * and wraps checked exceptions in RuntimeException.
   */
  protected <T> T restartRunDebug(@NotNull CidrRerunFailedTestsAction rerunAction, @NotNull Starter<T> starter) {
    EdtTestUtil.runInEdtAndWait(PlatformTestUtil::dispatchAllEventsInIdeEventQueue);

    CidrRunProfile profile = (CidrRunProfile)rerunAction.getRunProfile(null);
    Assert.assertNotNull(profile);
    try {
      return startRunDebug(profile, myExecutionTarget, false, starter);
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * An instance field rather than a constant. It runs the state through the default run executor
   * and ignores any debug session listeners.
   */
  public Starter<com.intellij.execution.ExecutionResult> RUN_STARTER = new Starter<>() {
    @Override
    public Executor executor() {
      return DefaultRunExecutor.getRunExecutorInstance();
    }

    @Override
    public com.intellij.execution.ExecutionResult start(Executor executor, @NotNull CidrRunner runner,
                                      CommandLineState state, ExecutionEnvironment env, XDebugSessionListener... listeners)
      throws ExecutionException {
      return state.execute(executor, runner);
    }
  };

  /**
   * Starts a debug session with the listeners attached, passing false as the third argument to
   * startDebugSession.
   */
  public Starter<XDebugSession> DEBUG_STARTER = new Starter<>() {
    @Override
    public Executor executor() {
      return DefaultDebugExecutor.getDebugExecutorInstance();
    }

    @Override
    public XDebugSession start(Executor executor, @NotNull CidrRunner runner,
                               CommandLineState state, ExecutionEnvironment env, XDebugSessionListener... listeners)
      throws ExecutionException {
      return runner.startDebugSession((CidrCommandLineState)state, env, false, listeners);
    }
  };

  /**
   * Identical to DEBUG_STARTER except that it passes true as the third argument to
   * startDebugSession.
   */
  public Starter<XDebugSession> DEBUG_STARTER_MUTED_BREAKS = new Starter<>() {
    @Override
    public Executor executor() {
      return DefaultDebugExecutor.getDebugExecutorInstance();
    }

    @Override
    public XDebugSession start(Executor executor, @NotNull CidrRunner runner,
                               CommandLineState state, ExecutionEnvironment env, XDebugSessionListener... listeners)
      throws ExecutionException {
      return runner.startDebugSession((CidrCommandLineState)state, env, true, listeners);
    }
  };

  /**
   * An inner, non-static class, so each instance registers with the fixture that created it and is
   * checked in that fixture's tearDown.
   */
  public class CheckedFutureResult<T> extends FutureResult<T> {

    public CheckedFutureResult() {
      myResultsToCheck.add(this);
    }

    /**
     * Synchronized so that the check and the set happen atomically with respect to other setters
     * on the same result.
     */
    @Override
    public synchronized void set(@Nullable T value) {
      checkNotSet();
      super.set(value);
    }

    @Override
    public synchronized void setException(@NotNull Throwable e) {
      checkNotSet();
      super.setException(e);
    }

    // A result may be set only once; a second attempt is recorded as the failure of this result
    private void checkNotSet() {
      // tryGet returns null while no value is set and throws ExecutionException when an exception
      // was stored, so both earlier outcomes are caught here.
      try {
        T oldValue;
        try {
          oldValue = tryGet();
        }
        catch (java.util.concurrent.ExecutionException e) {
          throw new AssertionError("result is already set to exception" + e);
        }

        // A value set earlier to null is not detected: set(null) followed by set(x) passes the
        // check.
        if (oldValue != null) {
          throw new AssertionError("result is already set: " + oldValue);
        }
      }
      catch (AssertionError e) {
        // The result is reset first because setException runs checkNotSet again, and after the
        // reset that nested check sees no value and passes. The error is then stored, so tearDown
        // fails even if the caller swallows the rethrown error.
        reset();
        setException(e);
        throw e;
      }
    }
  }
}
