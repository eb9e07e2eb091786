package com.jetbrains.cidr.execution.debugger;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ThrowableConsumer;
import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.execution.CidrExecutionFixture;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DriverCodepointEvent;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DriverEvent;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DriverFinishedEvent;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.EventFilter;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import com.jetbrains.cidr.execution.debugger.backend.LLValueData;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.concurrent.BlockingQueue;

/**
 * The base of the test cases of a debugger's driver on the debugger test project: the program loaded into a driver of
 * the test and launched (breakpoints set before), its output and events; the expectations that differ by debugger are
 * its hooks.
 */
public abstract class CidrDebuggerDriverTestCase<PROJECT_FIXTURE extends CidrProjectFixture<?>,
  EXECUTION_FIXTURE extends CidrExecutionFixture<PROJECT_FIXTURE>,
  DEBUGGING_FIXTURE extends CidrDebuggingFixture<EXECUTION_FIXTURE>>
  extends CidrDebuggingWithDebugProjectTestCase<PROJECT_FIXTURE, EXECUTION_FIXTURE, DEBUGGING_FIXTURE> {
  protected EventFilter<DriverEvent, DriverCodepointEvent> BREAKPOINT;
  protected EventFilter<DriverEvent, DriverFinishedEvent> FINISHED;
  /** The loaded program, started by startDriverAndLaunch. */
  protected DebuggerDriver.Inferior myInferior;

  protected CidrDebuggerDriverTestCase(DebuggerDriverKind backend, String targetName, String fixtureProjectFileRelativePath) {
    super(backend, targetName, fixtureProjectFileRelativePath);
  }

  @Override
  protected void setUpFixtures() throws Exception {
    super.setUpFixtures();
    BREAKPOINT = myDebuggingFixture.fixupDriverEventFilter(DriverEvent.Kind.BREAKPOINT);
    FINISHED = myDebuggingFixture.fixupDriverEventFilter(DriverEvent.Kind.FINISHED);
  }

  // what differs by debugger

  /** How the program's name is printed as its first argument. */
  protected String getExpectedArgvAppName() throws Exception {
    return getTestExecutablePath();
  }

  /** How a formatted C string value is presented. */
  protected @NotNull String getFormattedCStrValuePresentation(@NotNull String value) {
    return value;
  }

  protected void assertEqualsStringValue(String value, LLValueData resultValue) {
    assertEquals(value, resultValue.getPresentableValue());
  }

  protected void assertEqualsCharValue(String value, LLValueData resultValue) {
    assertEquals(value, resultValue.getValue());
  }

  /** Makes the debugger's command line one that cannot start. */
  protected void breakDriverCommandLine() {
    myDriverCommandLineConfigurator = commandLine -> {
      commandLine.setExePath(new File(commandLine.getExePath() + "-missing").getPath());
      return commandLine;
    };
  }

  /** The event of the program's faulty memory access. */
  public void assertSystemException(@NotNull DriverEvent event) {
    CidrDebuggingFixture.assertEvent(event, DriverEvent.Kind.SIGNAL);
    assertEquals(event.toString(), "SIGSEGV", event.name);
  }

  // the program in the driver

  protected @NotNull EventFilter<DriverEvent, DriverEvent> targetExecutionCheckpointEvents() {
    return myDebuggingFixture.targetExecutionCheckpointEvents();
  }

  protected @NotNull BlockingQueue<String> spyOnOutputLines() {
    return myDebuggingFixture.spyOnOutputLines();
  }

  protected void loadApp() throws Exception {
    loadApp(createCommandLine(null));
  }

  protected void loadApp(@NotNull GeneralCommandLine commandLine) throws Exception {
    myInferior = myDriver.loadForLaunch(commandLine, myDebuggingFixture.getArchitectureType().getId());
  }

  private @NotNull GeneralCommandLine createCommandLine(@Nullable String parameters) throws Exception {
    GeneralCommandLine commandLine = new GeneralCommandLine(getTestExecutablePath());
    if (parameters != null) commandLine.addParameters(parameters.split(" "));
    return commandLine.withWorkDirectory(new File(getTestExecutablePath()).getParent());
  }

  @SafeVarargs
  protected final <T> BlockingQueue<? extends T> startDriverAndLaunch(@Nullable EventFilter<DriverEvent, T> eventFilter,
                                                                      ThrowableConsumer<? super DebuggerDriver, ? extends Exception>... beforeLaunch)
    throws Exception {
    return startDriverAndLaunch(null, eventFilter, beforeLaunch);
  }

  /** A driver of the test with the program (with the parameters) loaded, the callbacks run (breakpoints set), started. */
  @SafeVarargs
  protected final <T> BlockingQueue<? extends T> startDriverAndLaunch(@Nullable String parameters, @Nullable EventFilter<DriverEvent, T> eventFilter,
                                                                      ThrowableConsumer<? super DebuggerDriver, ? extends Exception>... beforeLaunch)
    throws Exception {
    BlockingQueue<? extends T> events = startDriver(eventFilter);
    loadApp(createCommandLine(parameters));
    for (ThrowableConsumer<? super DebuggerDriver, ? extends Exception> each : beforeLaunch) each.consume(myDriver);
    myInferior.start();
    return events;
  }

  /** A callback that sets a breakpoint at the line (from 0) of the file. */
  protected static @NotNull ThrowableConsumer<DebuggerDriver, Exception> withBreakpoint(@NotNull VirtualFile file, int line) {
    return driver -> driver.addBreakpoint(file.getPath(), line);
  }
}
