/*
 * Base JUnit tests that adapt the generic debugger-driver tests to the LLDB backend and add
 * LLDB-only scenarios. It overrides the hooks the parent uses to check values: argv app name,
 * C-string presentation, string and char checks, the command-line breaker and system-exception
 * events. Its own tests cover watchpoints, shell commands, Python scripting, the LLDB environment,
 * case-insensitive file names and connection tokens. Each test works on the shared myDriver and on
 * the event queue returned by startDriver or startDriverAndLaunch. A test waits for a stop event,
 * queries or changes the debugger while stopped, then resumes.
 */
package com.jetbrains.cidr.execution.debugger.backend.lldb;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionFinishedException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutputType;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.testFramework.UsefulTestCase;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.PlatformUtils;
import com.intellij.util.ThrowableConsumer;
import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.ToolVersion;
import com.jetbrains.cidr.execution.CidrExecutionFixture;
import com.jetbrains.cidr.execution.debugger.CidrDebuggerDriverTestCase;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DriverCodepointEvent;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DriverEvent;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DriverExceptionEvent;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DriverSuspendEvent;
import com.jetbrains.cidr.execution.debugger.DebuggerDriverKind;
import com.jetbrains.cidr.execution.debugger.NullHandler;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerCommandException;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver.StopPlace;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerValueNotFoundException;
import com.jetbrains.cidr.execution.debugger.backend.LLThread;
import com.jetbrains.cidr.execution.debugger.backend.LLValue;
import com.jetbrains.cidr.execution.debugger.backend.LLValueData;
import com.jetbrains.cidr.execution.debugger.backend.LLWatchpoint;
import com.jetbrains.cidr.execution.debugger.backend.LLWatchpoint.AccessType;
import com.jetbrains.cidr.execution.debugger.backend.LLWatchpoint.Lifetime;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrWatchpointHandler;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrWatchpointType.CidrWatchpointProperties;
import com.jetbrains.cidr.execution.debugger.evaluation.renderers.ValueRendererUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.assertj.core.api.Assertions;
import org.jetbrains.annotations.NotNull;
import org.junit.Assume;
import org.junit.Test;

import static com.jetbrains.cidr.execution.CidrExecutionFixture.waitFor;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.assertEvent;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.findVariable;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.isEvent;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.waitForEvent;

/**
 * Generic over the project, execution and debugging fixtures so that concrete subclasses choose
 * the backend kind, target name and fixture project file passed to the constructor.
 */
public abstract class LLDBDriverTestCase<PROJECT_FIXTURE extends CidrProjectFixture<?>,
  EXECUTION_FIXTURE extends CidrExecutionFixture<PROJECT_FIXTURE>,
  DEBUGGING_FIXTURE extends CidrDebuggingFixture<EXECUTION_FIXTURE>>
  extends CidrDebuggerDriverTestCase<PROJECT_FIXTURE, EXECUTION_FIXTURE, DEBUGGING_FIXTURE> {

  public LLDBDriverTestCase(DebuggerDriverKind backend, String targetName, String fixtureProjectFileRelativePath) {
    super(backend, targetName, fixtureProjectFileRelativePath);
  }

  @Override
  protected String getExpectedArgvAppName() throws Exception {
    // Converts the executable path to forward slashes and wraps it in double quotes, so
    // C:\out\app.exe is expected as "C:/out/app.exe" with the quotes included.
    final String name = FileUtil.toSystemIndependentName(getTestExecutablePath());
    return "\"" + name + "\"";
  }

  @Override
  protected @NotNull String getFormattedCStrValuePresentation(@NotNull String value) {
    // When unescaping applies, the raw value goes through DebuggerDriver.unescapeString before
    // comparison; otherwise it is expected verbatim.
    return isFormattedCStrValuePresentationUnescaped() ? DebuggerDriver.unescapeString(value) : value;
  }

  protected boolean isFormattedCStrValuePresentationUnescaped() {
    // Only the MSVC runtime gets unescaped presentation here; subclasses may override this.
    if (isMSVCRuntime()) return true;
    return false;
  }

  @Override
  protected void assertEqualsStringValue(String value, LLValueData resultValue) {
    // The raw value must be a pointer such as 0x7ffe12a0: 0x followed by digits or lower-case
    // letters. The value itself is the failure message.
    assertTrue(resultValue.getValue(), resultValue.getValue().matches("0x[0-9a-z]+"));

    // A rich description has its string content extracted, escaped and quoted, so content
    // a<newline>b becomes "a\nb" in quotes. If no content can be extracted, s is null and the
    // check fails unless value is null too.
    if (resultValue.isRichDescription()) {
      final String content = ValueRendererUtils.extractRichValueStringContent(resultValue.getDescription());
      final String s = content != null ? "\"" + StringUtil.escapeStringCharacters(content) + "\"" : null;
      assertEquals(value, s);
    }
    else {
      assertEquals(value, resultValue.getPresentableValue());
    }
  }

  @Override
  protected void assertEqualsCharValue(String value, LLValueData resultValue) {
    // The expected text must split on single spaces into exactly two pieces, and only the second
    // is compared; for example "65 'A'" yields 'A'.
    final String[] strings = value.split(" ");
    UsefulTestCase.assertSize(2, strings);
    final String expected = strings[1];
    assertEquals(expected, resultValue.getValue());
  }

  @Override
  protected void breakDriverCommandLine() {
    // Replaces the command-line configurator with one that removes every parameter, so the driver
    // process is started without its arguments.
    myDriverCommandLineConfigurator =
      (GeneralCommandLine cl) -> {
        cl.getParametersList().clearAll();
        return cl;
      };
  }

  @Override
  public void assertSystemException(@NotNull DriverEvent event) {
    // The expected event depends on the host: a SIGSEGV signal on Linux, an access-violation
    // exception on Windows, and an EXC_BAD_ACCESS exception elsewhere.
    if (isLinuxHost()) {
      assertEvent(event, DriverEvent.Kind.SIGNAL);
      assertEquals(event.toString(), "SIGSEGV", event.name);

      // The cast requires myDriver to be an LLDBDriver, and a missing version fails the test
      // before the text is chosen.
      final ToolVersion lldbVersion = ((LLDBDriver)myDriver).getLLDBVersion();
      assertNotNull(lldbVersion);
      // LLDB 21 and newer print the fault address after "=", while older versions use ": ".
      final String description = lldbVersion.versionNumber.isOrGreaterThan(21)
                                 ? "signal SIGSEGV: address not mapped to object (fault address=0x2)"
                                 : "signal SIGSEGV: address not mapped to object (fault address: 0x2)";

      assertEquals(event.toString(), description, event.description);
    }
    else if (isWindowsHost()) {
      assertEvent(event, DriverEvent.Kind.EXCEPTION);
      Assertions.assertThat(event.description).contains("Exception 0xc0000005");
      Assertions.assertThat(event.description).contains("Access violation writing location 0x00000002");
    }
    else {
      assertEvent(event, DriverEvent.Kind.EXCEPTION);
      assertEquals(event.toString(), "EXC_BAD_ACCESS (code=1, address=0x2)", event.description);
    }
  }

  @Test
  public void testCloseProcessInputStreamAfterFinish() throws Exception {
    // Runs the target to completion, then destroys the process handler and expects the driver to
    // have dropped its process input stream.
    final BlockingQueue<? extends DriverEvent> events = startDriverAndLaunch(targetExecutionCheckpointEvents());
    waitForEvent(events, FINISHED);

    myDriver.getProcessHandler().destroyProcess();
    assertTrue(waitFor(myDriver.getProcessHandler()));

    assertNull(((LLDBDriver)myDriver).getProcessInputInternalStream());
  }

  @Test
  public void testWatchpoints() throws Exception {
    // On Linux these watchpoint tests are skipped unless the architecture is x86 or x64.
    if (isLinuxHost()) {
      assumeArchitecture().isX86orX64();
    }

    // Stops inside func at the line where the local struct s is available, so its member j can be
    // watched.
    final BlockingQueue<? extends DriverEvent> events = startDriverAndLaunch("func", targetExecutionCheckpointEvents(), withBreakpoint(
      myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_FUNC_STRUCT
    ));

    final StopPlace stopPlace = waitForEvent(events, BREAKPOINT).stopPlace;
    final LLThread thread = stopPlace.thread;
    final List<LLValue> locals = myDriver.getVariables(thread.getId(), 0);
    final LLValue s = findVariable("s", locals);
    // Asks for the children of s from index 0 with 2 as the bound, which must include member j.
    final Collection<LLValue> children = myDriver.getVariableChildren(s, 0, 2).list;
    final LLValue j = findVariable("j", children);

    // Sets a persistent READ watchpoint on s.j in frame 0 of the stopped thread.
    final LLWatchpoint watchpoint = myDriver.addWatchpoint(thread.getId(), 0, j, "s.j", Lifetime.PERSISTENT, AccessType.READ, null);
    myDriver.resume();

    // Two outcomes are accepted: a watchpoint stop whose number matches the created watchpoint, or
    // an exception stop at LINE_MAIN_FUNC_CALL. Any other event fails the test.
    final DriverEvent event = waitFor(events);
    if (isEvent(event, DriverEvent.Kind.WATCHPOINT)) {
      final DriverCodepointEvent e = assertEvent(event, DriverEvent.Kind.WATCHPOINT);
      assertEquals(watchpoint.getId(), e.number);
    }
    else if (isEvent(event, DriverEvent.Kind.EXCEPTION)) {
      final DriverExceptionEvent e = assertEvent(event, DriverEvent.Kind.EXCEPTION);
      assertEquals(myProjectMarkup.LINE_MAIN_FUNC_CALL, e.exceptionLine);
    }
    else {
      fail("Unexpected interruption event: " + event);
    }
    // Lets the target continue after the checked stop.
    myDriver.resume();
  }

  @Test
  public void testWatchpointRejectsRegisterWithoutValueId() throws Exception {
    final BlockingQueue<? extends DriverEvent> events = startDriverAndLaunch("func", targetExecutionCheckpointEvents(), withBreakpoint(
      myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_FUNC_STRUCT
    ));

    final StopPlace stopPlace = waitForEvent(events, BREAKPOINT).stopPlace;
    // Register values from the current frame must be non-empty so that the first one can be tried
    // as a watchpoint target.
    final List<LLValue> registers = myDriver.getRegisters(stopPlace.thread, stopPlace.frame);
    assertNotEmpty(registers);

    final LLValue register = registers.get(0);
    // Adding a watchpoint on a register value must throw DebuggerValueNotFoundException.
    assertThrows(DebuggerValueNotFoundException.class,
                 () -> myDriver.addWatchpoint(stopPlace.thread.getId(), 0, register, register.getReferenceExpression(),
                                              Lifetime.PERSISTENT, AccessType.READ));
    myDriver.resume();
  }

  @Test
  public void testRecreateWatchpointAfterValueInvalidation() throws Exception {
    if (isLinuxHost()) {
      assumeArchitecture().isX86orX64();
    }

    final BlockingQueue<? extends DriverEvent> events = startDriverAndLaunch("func", targetExecutionCheckpointEvents(), withBreakpoint(
      myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_FUNC_STRUCT
    ));

    final StopPlace initialStop = waitForEvent(events, BREAKPOINT).stopPlace;
    final LLValue s = findVariable("s", myDriver.getVariables(initialStop.thread.getId(), 0));
    // This value is captured at the first stop and reused later, after the process has run and
    // stopped again.
    final LLValue staleValue = findVariable("j", myDriver.getVariableChildren(s, 0, 2).list);

    // A WRITE watchpoint is used here so that the target stops again after s.j is modified, before
    // the value is reused.
    final LLWatchpoint initialWp = myDriver.addWatchpoint(initialStop.thread.getId(), 0, staleValue, "s.j", Lifetime.PERSISTENT,
                                                          AccessType.WRITE, null);
    myDriver.resume();

    final DriverEvent watchpointStop = waitFor(events);
    assertTrue(isEvent(watchpointStop, DriverEvent.Kind.WATCHPOINT) || isEvent(watchpointStop, DriverEvent.Kind.EXCEPTION));
    // The first watchpoint is removed, so that any later watchpoint event can come only from the
    // recreated one.
    myDriver.removeWatchpoint(List.of(initialWp.getId()));

    // Both accepted event kinds are treated as suspend events carrying a stop place; the new
    // watchpoint is created at that stop.
    final StopPlace currentStop = ((DriverSuspendEvent) watchpointStop).stopPlace;
    final CidrWatchpointProperties props = new CidrWatchpointProperties();
    props.setLLValue(staleValue); // same value instance
    props.setExpr("s.j");
    props.setLifetime(Lifetime.PERSISTENT);
    props.setAccessType(AccessType.READ);
    // The watchpoint is built through CidrWatchpointHandler from properties holding the value
    // captured at the earlier stop, with READ access this time.
    final LLWatchpoint recreatedWp = CidrWatchpointHandler
      .addWatchpointInBackend(myDriver, currentStop.thread.getId(), 0, props, true, null);

    myDriver.resume();
    final DriverEvent recreatedWatchpointStop = waitFor(events);
    // The same two outcomes as in testWatchpoints are accepted, with the number checked against
    // the recreated watchpoint.
    if (isEvent(recreatedWatchpointStop, DriverEvent.Kind.WATCHPOINT)) {
      final DriverCodepointEvent e = assertEvent(recreatedWatchpointStop, DriverEvent.Kind.WATCHPOINT);
      assertEquals(recreatedWp.getId(), e.number);
    }
    else if (isEvent(recreatedWatchpointStop, DriverEvent.Kind.EXCEPTION)) {
      final DriverExceptionEvent e = assertEvent(recreatedWatchpointStop, DriverEvent.Kind.EXCEPTION);
      assertEquals(myProjectMarkup.LINE_MAIN_FUNC_CALL, e.exceptionLine);
    }
    else {
      fail("Unexpected interruption event: " + recreatedWatchpointStop);
    }
    // The recreated watchpoint is removed before the final resume, so the run can finish without
    // another watchpoint stop.
    myDriver.removeWatchpoint(List.of(recreatedWp.getId()));
    myDriver.resume();
  }

  @Test
  public void testWatchpointsOnSyntheticChild() throws Exception {
    if (isLinuxHost()) {
      assumeArchitecture().isX86orX64();
    }

    final File tmpDir = myTestDataFixture.createTempIODir();
    final File lldbScript = new File(tmpDir, "trivial_synthetic_provider.py");
    // The provider doubles the child count. An even index returns the member evaluated by name and
    // labelled [name]; an odd index returns the expression name + 1 labelled [name + 1]. For
    // members i and j in that order, the children are [i], [i + 1], [j] and [j + 1].
    // get_child_index maps "[j + 1]" back to 2*1+1 = 3.
    FileUtil.writeToFile(lldbScript, """
        import lldb
        
        class TrivialSyntheticProvider:
            def __init__(self, val: lldb.SBValue, dict):
                self.val: lldb.SBValue = val.GetNonSyntheticValue()
        
            def update(self):
                return False
        
            def has_children(self):
                return self.val.MightHaveChildren()
        
            def num_children(self):
                return 2 * self.val.num_children
        
            def get_child_at_index(self, index):
                child: lldb.SBValue = self.val.GetChildAtIndex(int(index / 2))
                if index % 2 == 1:
                    return self.val.EvaluateExpression(f"{child.name} + 1", lldb.SBExpressionOptions(), f"[{child.name} + 1]")
                return self.val.EvaluateExpression(child.name, lldb.SBExpressionOptions(), f"[{child.name}]")
        
            def get_child_index(self, name):
                if name.endswith(" + 1]"):
                    return 2 * self.val.GetIndexOfChildWithName(name.removeprefix("[").removesuffix(" + 1]")) + 1
                return 2 * self.val.GetIndexOfChildWithName(name.removeprefix("[").removesuffix("]"))
        """);

    final BlockingQueue<? extends DriverEvent> events = startDriverAndLaunch("func", targetExecutionCheckpointEvents(), withBreakpoint(
      myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_FUNC_STRUCT
    ));

    final StopPlace stopPlace = waitForEvent(events, BREAKPOINT).stopPlace;

    // The script is imported first, so the provider class exists when it is registered for every
    // type through the regex ".*".
    myDriver.executeInterpreterCommand("command script import " + lldbScript.getAbsolutePath());
    myDriver.executeInterpreterCommand(
      "type synthetic add -x \".*\" -l trivial_synthetic_provider.TrivialSyntheticProvider");

    // s is evaluated after registration, so its four children come from the synthetic provider.
    final LLValue s = myDriver.evaluate(stopPlace.thread, stopPlace.frame, "s");
    final Collection<LLValue> children = myDriver.getVariableChildren(s, 0, 4).list;
    final LLValue i = findVariable("[i + 1]", children);
    assertNotNull("Couldn't find [i + 1] child", i);

    DebuggerCommandException e = null;
    // [i + 1] is the result of an expression rather than a stored member, so adding a watchpoint
    // on it must throw a DebuggerCommandException with a non-empty message.
    try {
      myDriver.addWatchpoint(stopPlace.thread.getId(), 0, i, "s.[i + 1]", Lifetime.PERSISTENT, AccessType.READ, null);
    }
    catch (DebuggerCommandException ex) {
      e = ex;
    }
    assertNotNull("Adding watchpoint for a synthetic child without an address should throw and exception", e);
    assertFalse("Error message should not be empty", StringUtil.isEmpty(e.getMessage()));

    final LLValue j = findVariable("[j]", children);
    assertNotNull("Couldn't find [j] child", j);

    // [j] evaluates the member j itself, so a watchpoint on it is accepted and checked like the
    // plain member case.
    final LLWatchpoint watchpoint = myDriver.addWatchpoint(stopPlace.thread.getId(), 0, j, "s.[j]", Lifetime.PERSISTENT, AccessType.READ, null);
    myDriver.resume();

    final DriverEvent event = waitFor(events);
    if (isEvent(event, DriverEvent.Kind.WATCHPOINT)) {
      final DriverCodepointEvent we = assertEvent(event, DriverEvent.Kind.WATCHPOINT);
      assertEquals(watchpoint.getId(), we.number);
    }
    else if (isEvent(event, DriverEvent.Kind.EXCEPTION)) {
      final DriverExceptionEvent ee = assertEvent(event, DriverEvent.Kind.EXCEPTION);
      assertEquals(myProjectMarkup.LINE_MAIN_FUNC_CALL, ee.exceptionLine);
    }
    else {
      fail("Unexpected interruption event: " + event);
    }
    myDriver.resume();
  }

  @Test
  public void testExecuteShellCommand() throws Exception {
    startDriver();
    final String TEST_OUTPUT = "ABCDEF123456";
    final List<String> params = new ArrayList<>();

    params.add(TEST_OUTPUT);

    // Runs echo with one argument; the output is trimmed to drop echo's trailing newline, and exit
    // status 0 is expected.
    final DebuggerDriver.ShellCommandResult result = myDriver.executeShellCommand("echo", params, null, 5);

    assertEquals(TEST_OUTPUT, result.getOutput().trim());
    assertEquals(0, result.getStatus());
  }

  @Test
  public void testNonMatchingCaseOnCaseInsensitiveFS() throws Exception {
    // Runs only on case-insensitive file systems and never on Linux or in CLion.
    Assume.assumeFalse(SystemInfo.isFileSystemCaseSensitive);
    assumeSystem().isNotLinux();

    Assume.assumeFalse("LLDB bundled in CLion is not patched to include case-sensitivity fix", PlatformUtils.isCLion());

    // Renames the main source file inside a write action. Under AppCode the project is closed
    // before the rename and reopened after it.
    final ThrowableConsumer<String, Exception> renameMain = new ThrowableConsumer<>() {
      @Override
      public void consume(String name) throws Exception {
        if (PlatformUtils.isAppCode()) {
          myProjectFixture.closeProject();
        }
        WriteAction.runAndWait(() -> myProjectMarkup.FILE_MAIN.rename(this, name));
        if (PlatformUtils.isAppCode()) {
          myProjectFixture.openProject();
        }
      }
    };

    assertEquals("Main.cpp", myProjectMarkup.FILE_MAIN.getName());
    // After the case-only rename, the breakpoint set through the renamed file must still be hit.
    // The finally block restores Main.cpp even if the run fails.
    renameMain.consume("mAIN.cpp");
    try {
      final BlockingQueue<? extends DriverEvent> events = startDriverAndLaunch(
        targetExecutionCheckpointEvents(),
        withBreakpoint(myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING)
      );

      waitForEvent(events, BREAKPOINT);
      myDriver.resume();

      waitForEvent(events, FINISHED);
    }
    finally {
      renameMain.consume("Main.cpp");
    }
  }

  @Test
  public void testPythonCommandOutputUsingPrint() throws Exception {
    startDriver();
    loadApp();
    // Output spying starts before the script commands run, so their printed lines reach the queue.
    final BlockingQueue<String> outputLines = spyOnOutputLines();

    final File tmpDir = myTestDataFixture.createTempIODir();
    final File lldbScript = new File(tmpDir, "my_lldb.py");
    // The first function prints echo; the second calls an undefined name, so Python raises an
    // error whose traceback goes to the output.
    FileUtil.writeToFile(lldbScript, "def my_chisel_like_function(debugger, command, result, internal_dict):\n" +
                                     "  print('echo')\n" +
                                     "def my_chisel_like_function_with_stderr(debugger, command, result, internal_dict):\n" +
                                     "  some_undefined_function()\n");
    myDriver.executeInterpreterCommand("command script import " + lldbScript.getAbsolutePath());
    myDriver.executeInterpreterCommand("command script add -f my_lldb.my_chisel_like_function cmd_func");
    myDriver.executeInterpreterCommand("command script add -f my_lldb.my_chisel_like_function_with_stderr cmd_stderr");
    myDriver.executeInterpreterCommand("cmd_func");

    // Python's print output must come through the driver's output as a single line that still ends
    // in a newline.
    assertEquals("echo\n", waitFor(outputLines));

    myDriver.executeInterpreterCommand("cmd_stderr");

    // For the failing command only the first traceback line is checked.
    assertEquals("Traceback (most recent call last):\n", waitFor(outputLines));
  }

  @Test
  public void testPythonSBValueFuncs() throws Exception {
    final BlockingQueue<? extends DriverEvent> events = startDriverAndLaunch("python_sbapi", targetExecutionCheckpointEvents(), withBreakpoint(
      myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_PYSBAPI_MEMBERS_INITIALIZED
    ));

    waitForEvent(events, BREAKPOINT);

    final BlockingQueue<String> outputLines = spyOnOutputLines();

    // Each script command is passed -1 for the thread and frame arguments; the output must show
    // that the selected frame is main.
    myDriver.executeInterpreterCommand(-1L, -1, "script str(lldb.frame)");

    Assertions.assertThat(waitFor(outputLines)).withFailMessage("Expected that current frame in main func").contains("main(argc");

    myDriver.executeInterpreterCommand(-1L, -1, "script lldb.frame.vars[\"c\"] != None");

    Assertions.assertThat(waitFor(outputLines)).withFailMessage("Expected that exists \"c\" variable").contains("True");

    // the expression path check is skipped when a custom LLDB is configured
    if (System.getProperty("cpp.test.customLLDBPath") == null) {
      myDriver.executeInterpreterCommand(-1L, -1,
                                         "script str(lldb.frame.vars[\"c\"][0].GetValueForExpressionPath(\".cl_field_a.class_b.struct_c.struct_c_field\"))");

      // Following the expression path through the nested members of c[0] must reach struct_c_field
      // with the value 56.
      Assertions.assertThat(waitFor(outputLines)).withFailMessage("Expected that path to struct_c is correct").contains("(int) struct_c_field = 56");
    }
  }

  @Test
  public void testLLDBEnvironment() throws Exception {
    startDriver();
    loadApp();
    final BlockingQueue<String> outputLines = spyOnOutputLines();

    myDriver.executeInterpreterCommand("script import os");
    myDriver.executeInterpreterCommand("script print(os.environ['PATH'])");
    String output = waitFor(outputLines);
    // The PATH seen by LLDB's Python must contain /usr/sbin on Unix hosts and "Windows" otherwise.
    Assertions.assertThat(output).contains(isUnixHost() ? "/usr/sbin" : "Windows");
  }

  @Test
  public void testFailToStartWithMissingToken() throws Exception { testFailToStartWithToken(""); }

  @Test
  public void testFailToStartWithWrongToken() throws Exception { testFailToStartWithToken("wrong token"); }

  private void testFailToStartWithToken(@NotNull String token) throws Exception {
    // Appends -t with the given token to the driver command line, so the driver starts with a bad
    // connection token.
    myDriverCommandLineConfigurator = (GeneralCommandLine cl) -> {
      cl.addParameters("-t", token);
      return cl;
    };

    final StringBuilder output = new StringBuilder();
    // events stays null if startDriver throws, and the catch block checks for this.
    BlockingQueue<? extends DriverEvent> events = null;
    try {
      // The handler keeps only system-type output, where the driver's connection error text is
      // expected.
      events = startDriver(new NullHandler() {
        @Override
        public void handleTargetOutput(@NotNull String text, @NotNull Key type) {
          if (ProcessOutputType.isSystem(type)) {
            output.append(text);
          }
        }
      }, DriverEvent.Kind.DEBUGGER_EXITED);

      loadApp();
      fail("Debugger should fail to start in case of unexpected token '" + token + "'");
    }
    catch (ExecutionException e) {
      // The failure must be an ExecutionException whose cause chain contains
      // ExecutionFinishedException; then the DEBUGGER_EXITED event must arrive.
      assertTrue(ExceptionUtil.causedBy(e, ExecutionFinishedException.class));

      assertNotNull(events);
      waitForEvent(events, DriverEvent.Kind.DEBUGGER_EXITED);

      final String s = output.toString();
      // The captured output is printed so it appears in the test log when the next assertion
      // fails.
      System.out.println(s);
      assertTrue(s, s.contains("Wrong LLDBFrontend connection token"));
    }
  }
}
