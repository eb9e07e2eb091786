/*
 * Drives a GDB process over GDB/MI. startDebuggerProcess launches GDB, and every command goes out
 * through execute, which tags it with a fresh token and blocks until onLine, running on the
 * process's output thread, completes the future registered under that token. A *stopped record
 * takes one of two routes: while myStops is set, it is queued for the thread that set it, so
 * stepping, attaching and quiet interrupts can fold several stops into one event; otherwise it
 * goes to dispatchStop, which turns it into handler events. Variable objects made for values are
 * remembered and deleted before the program moves on. Two sets of breakpoint numbers let a stop be
 * reported as an exception or as the end of a jump, and a launched program's I/O may go through
 * two named pipes in a temporary directory.
 */
package com.jetbrains.cidr.execution.debugger.backend.gdb;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionFinishedException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Version;
import com.intellij.openapi.util.io.FileUtil;
import com.jetbrains.cidr.execution.debugger.CidrDebuggerLog;
import com.jetbrains.cidr.execution.debugger.CidrDebuggerSettings;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerCommandException;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerValueNotFoundException;
import com.jetbrains.cidr.execution.debugger.backend.LLBreakpoint;
import com.jetbrains.cidr.execution.debugger.backend.LLFrame;
import com.jetbrains.cidr.execution.debugger.backend.LLThread;
import com.jetbrains.cidr.execution.debugger.backend.LLValue;
import com.jetbrains.cidr.execution.debugger.backend.LLValueData;
import com.jetbrains.cidr.execution.debugger.backend.LLWatchpoint;
import com.jetbrains.cidr.execution.debugger.memory.Address;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The driver of GDB over its machine interface (GDB/MI, gdb --interpreter=mi2): one command at a time, each answered by
 * a result record of its token; the asynchronous records (*running, *stopped, =breakpoint-modified, ...) and the
 * streams (~ console, @ target, &amp; log) become the handler's events. The program runs in the background (mi-async);
 * a launched program's standard streams go through named pipes of the driver.
 */
public class GDBDriver extends DebuggerDriver {
  /**
   * Both a command's answer and an awaited stop give up after this long (one minute); the wait
   * then becomes an ExecutionException.
   */
  private static final long COMMAND_TIMEOUT_MS = 60_000;
  /**
   * Finds the first address of a line in the console text of "info line *ADDR"; completeLine
   * compares it with the program counter to tell whether a return landed in the middle of a line.
   */
  private static final Pattern LINE_START = Pattern.compile("starts at address (0x\\p{XDigit}+)");
  /**
   * Matches GDB's log message for a breakpoint condition that could not be evaluated; onLine uses
   * it to start collecting the error text for the next stop.
   */
  private static final Pattern CONDITION_ERROR = Pattern.compile("Error in testing (?:breakpoint )?condition.*");

  private final GDBDriverConfiguration myConfiguration;
  /**
   * Set by startDebuggerProcess; execute and terminate treat null as GDB not running.
   */
  private OSProcessHandler myProcessHandler;
  /**
   * Tokens start at 1 and grow for the life of the driver. Each result record echoes its command's
   * token, which is how onLine finds the waiting future.
   */
  private final AtomicInteger myNextToken = new AtomicInteger(1);
  /**
   * Futures of commands that were sent and not yet answered, keyed by token. execute removes its
   * own entry in every case, and process termination fails all that remain.
   */
  private final Map<Integer, CompletableFuture<Map<String, Object>>> myPending = new ConcurrentHashMap<>();
  /**
   * Keeps at most one command outstanding at a time. executeCapturing takes this lock too, so no
   * other command's console output lands in its buffer; Java monitors are reentrant, so its nested
   * execute can take the lock again.
   */
  private final Object myCommandLock = new Object();
  /**
   * Non-null only during executeCapturing. Console (~) text is then appended here instead of being
   * shown, and log (&) text is not shown either.
   */
  private volatile StringBuilder myCapture;
  /**
   * While non-null, *stopped records are queued here for the thread that set the queue instead of
   * being dispatched. Each such caller sets it before sending its command and clears it in a
   * finally block.
   */
  private volatile BlockingQueue<Map<String, Object>> myStops;
  /**
   * Set at the end of startDebuggerProcess, so getGdbVersion returns null before that.
   */
  private volatile Version myVersion;
  /**
   * Set by interrupt so that the stop it causes, on an interrupt-like signal, is reported as an
   * interruption rather than as a signal. It is cleared when an interruption is dispatched or when
   * the interrupt command is refused.
   */
  private volatile boolean myInterruptRequested;
  /**
   * Follows *running and *stopped records, so interruptQuietly only interrupts a program that is
   * running.
   */
  private volatile boolean myRunning;
  /**
   * Has three states. Null means no condition error was seen. An empty string means the error line
   * was seen and its reason is expected on the next log line. Any other text is that reason, which
   * the next dispatched stop takes exactly once.
   */
  private volatile String myConditionError;
  /**
   * Numbers of the catchpoints made by addExceptionBreakpoint; a hit on one is reported as an
   * exception.
   */
  private final Set<Integer> myExceptionBreakpoints = ConcurrentHashMap.newKeySet();
  /**
   * Numbers of the temporary breakpoints that jump sets. A hit on one is reported as an
   * interruption, and its number is dropped.
   */
  private final Set<Integer> myJumpBreakpoints = ConcurrentHashMap.newKeySet();
  /**
   * Address ranges of loaded libraries, taken from =library-loaded records. moduleOf looks a
   * program counter up here when a frame has no "from" field.
   */
  private final List<Module> myModules = new java.util.concurrent.CopyOnWriteArrayList<>();
  /**
   * Names of every variable object created since the last deleteVarObjects.
   */
  private final List<String> myVarObjects = new java.util.concurrent.CopyOnWriteArrayList<>();
  /**
   * Child counts of variable objects, keyed by object name. getData uses them to say whether a
   * value may have children; they are cleared together with the variable objects.
   */
  private final Map<String, Integer> myChildrenCounts = new ConcurrentHashMap<>();
  /**
   * Filled lazily on the first getRegisters call and indexed by GDB's register number.
   */
  private List<String> myRegisterNames;
  /**
   * The patterns last given to setStepFilters. A non-empty list means GDB holds skip entries,
   * which stepInto enables or disables.
   */
  private List<String> myStepFilters = List.of();
  /**
   * The executable last loaded; it names the module of frames that fall outside every known
   * library.
   */
  private volatile String myExecutable;
  /**
   * Temporary directory holding the out and in pipes; it is null when no pipes exist or after
   * releasePipes.
   */
  private File myPipes;
  /**
   * The thread that copies the program's output from the out pipe to the handler; joinOutput waits
   * for it.
   */
  private Thread myOutputReader;
  /**
   * Completed by the opener thread once the in pipe is open for writing. A POSIX open of a FIFO
   * for writing returns only after a reader opens it, so this happens only when the program opens
   * its end.
   */
  private final CompletableFuture<OutputStream> myInput = new CompletableFuture<>();

  /**
   * A half-open address range [from, to) of a loaded library, together with the library's file
   * name; moduleOf compares the bounds as unsigned values.
   */
  private record Module(@NotNull String name, long from, long to) { }

  /**
   * The configuration supplies GDB's command line; no process exists until startDebuggerProcess
   * runs.
   */
  public GDBDriver(@NotNull Handler handler, @NotNull GDBDriverConfiguration configuration) {
    super(handler);
    myConfiguration = configuration;
  }

  /** The version GDB reports (GNU gdb ... 13.1). */
  public @NotNull Version getGdbVersion() {
    // Null until startDebuggerProcess has finished, and 0.0.0 if the version text could not be
    // parsed.
    return myVersion;
  }

  // the process and its records

  @Override
  public void startDebuggerProcess() throws ExecutionException {
    // --interpreter=mi2 selects the machine interface, -q drops the banner and -nx skips init
    // files, so GDB's output consists of MI records.
    GeneralCommandLine commandLine = myConfiguration.createDriverCommandLine("--interpreter=mi2", "-q", "-nx");
    myProcessHandler = new OSProcessHandler(commandLine.createProcess(), commandLine.getCommandLineString(), StandardCharsets.UTF_8);
    // GDB's stdout carries MI records; its stderr goes to the handler as the debugger's error
    // output.
    myProcessHandler.addProcessListener(new ProcessListener() {
      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        // onLine treats each stdout chunk it is given as one record line.
        if (outputType == ProcessOutputTypes.STDOUT) onLine(event.getText());
        else if (outputType == ProcessOutputTypes.STDERR) handle(h -> h.handleDebuggerOutput(event.getText(), ProcessOutputTypes.STDERR));
      }

      @Override
      public void processTerminated(@NotNull ProcessEvent event) {
        // Commands still waiting are failed here, so their callers' execute throws at once instead
        // of waiting for the timeout.
        ExecutionFinishedException finished = new ExecutionFinishedException("GDB exited with code " + event.getExitCode());
        myPending.values().forEach(f -> f.completeExceptionally(finished));
        // Threads blocked on the pipes are released once GDB is gone.
        releasePipes();
        handle(h -> h.handleExited(event.getExitCode()));
      }
    });
    // Output must be listened to before the first command is sent, or that command's result record
    // could never reach its pending future.
    myProcessHandler.startNotify();
    // Async mode lets commands such as -exec-interrupt be sent while the program runs. Turning off
    // pagination and confirmation keeps GDB from waiting for console answers, and "print object
    // on" shows objects by their dynamic type.
    executeUnchecked("-gdb-set mi-async on");
    executeUnchecked("-gdb-set pagination off");
    executeUnchecked("-gdb-set confirm off");
    executeUnchecked("-gdb-set print object on");
    // -gdb-version writes its banner to the console, so the output is captured. The first line
    // ends with the version; for example, "GNU gdb (GDB) 13.1" gives "13.1".
    String version = executeCapturing("-gdb-version").lines().findFirst().orElse("");
    Version parsed = Version.parseVersion(version.substring(version.lastIndexOf(' ') + 1));
    // An unparsable version falls back to 0.0.0.
    myVersion = parsed != null ? parsed : new Version(0, 0, 0);
  }

  @Override
  public @NotNull BaseProcessHandler<?> getProcessHandler() {
    return myProcessHandler;
  }

  /**
   * Parses one line of GDB's output: an optional decimal token, then one character that tells the
   * record's kind.
   */
  private void onLine(@NotNull String text) {
    // Strips a trailing newline and then a carriage return, so lines ending in CRLF parse the same
    // as lines ending in LF.
    String line = text.endsWith("\n") ? text.substring(0, text.length() - 1) : text;
    if (line.endsWith("\r")) line = line.substring(0, line.length() - 1);
    // The (gdb) prompt closes each batch of output and carries no data.
    if (line.isEmpty() || line.startsWith("(gdb)")) return;
    int i = 0;
    while (i < line.length() && Character.isDigit(line.charAt(i))) i++;
    // The digits before the kind character are the token that execute put in front of the command;
    // for example, "12^done" gives token 12 and kind '^'.
    Integer token = i > 0 ? Integer.valueOf(line.substring(0, i)) : null;
    // A line made only of digits gets kind ' ', so it falls to the default branch.
    char kind = i < line.length() ? line.charAt(i) : ' ';
    try {
      switch (kind) {
        // Result (^), exec-async (*) and notify-async (=) records share the layout
        // class[,results].
        case '^', '*', '=' -> {
          int comma = line.indexOf(',', i);
          // The class is the text up to the first comma: "^done,bkpt={...}" gives done, and
          // "*running,thread-id=..." gives running.
          String cls = line.substring(i + 1, comma < 0 ? line.length() : comma);
          Map<String, Object> results = comma < 0 ? new LinkedHashMap<>() : new MIParser(line, comma + 1).results();
          // The class is stored beside the results under "@class", so that execute can test for
          // error.
          results.put("@class", cls);
          if (kind == '^') {
            // A result without a token, or one whose command has already given up and removed its
            // future, is dropped.
            CompletableFuture<Map<String, Object>> pending = token == null ? null : myPending.remove(token);
            if (pending != null) pending.complete(results);
          }
          else if (kind == '*') onExecRecord(cls, results);
          else onNotification(cls, results);
        }
        // Console stream text is captured during executeCapturing and otherwise shown as the
        // debugger's output.
        case '~' -> {
          String s = new MIParser(line, i + 1).string();
          StringBuilder capture = myCapture;
          if (capture != null) capture.append(s);
          else handle(h -> h.handleDebuggerOutput(s, ProcessOutputTypes.STDOUT));
        }
        case '&' -> {
          String s = new MIParser(line, i + 1).string();
          // A condition-error line sets myConditionError to an empty string; the next log line is
          // then taken as the error's reason.
          if (CONDITION_ERROR.matcher(s.trim()).matches()) myConditionError = "";
          else if (myConditionError != null && myConditionError.isEmpty()) myConditionError = s.trim();
          // Log lines are hidden while capturing, so a captured command shows nothing at all.
          if (myCapture == null) handle(h -> h.handleDebuggerOutput(s, ProcessOutputTypes.STDERR));
        }
        case '@' -> {
          String s = new MIParser(line, i + 1).string();
          // Target stream: output of the program that GDB passes on.
          handle(h -> h.handleTargetOutput(s, ProcessOutputTypes.STDOUT));
        }
        // Status records (+) carry only progress information and are ignored.
        case '+' -> { }
        // not a record: the program writes to GDB's own output when its output is not redirected
        default -> handle(h -> h.handleTargetOutput(text, ProcessOutputTypes.STDOUT));
      }
    }
    catch (RuntimeException e) {
      // A malformed record is logged and skipped, so the output listener keeps running.
      CidrDebuggerLog.LOG.warn("cannot read GDB's record: " + line, e);
    }
  }

  /**
   * Only *running and *stopped records are acted on; other exec records are ignored.
   */
  private void onExecRecord(@NotNull String cls, @NotNull Map<String, Object> record) {
    if (cls.equals("running")) {
      // Set before the handler is told, so that interruptQuietly already sees a running program.
      myRunning = true;
      handle(Handler::handleRunning);
    }
    else if (cls.equals("stopped")) {
      myRunning = false;
      BlockingQueue<Map<String, Object>> stops = myStops;
      // A waiting stepper, attacher or quiet interrupter takes the stop from the queue and decides
      // itself what to report.
      if (stops != null) stops.add(record);
      // reading the returned value runs commands whose answers only this thread reads
      else if (record.containsKey("gdb-result-var")) CompletableFuture.runAsync(() -> dispatchStop(record)).exceptionally(e -> {
        // No caller waits on this task, so a failure while reading the returned value is only
        // logged.
        CidrDebuggerLog.LOG.warn("cannot tell the stop: " + record, e);
        return null;
      });
      else dispatchStop(record);
    }
  }

  private void onNotification(@NotNull String cls, @NotNull Map<String, Object> record) {
    switch (cls) {
      case "breakpoint-modified" -> {
        Map<String, Object> bkpt = map(record, "bkpt");
        // Catchpoint updates are not reported; any other modified breakpoint is converted and
        // passed to the handler.
        if (bkpt != null && !"catchpoint".equals(str(bkpt, "type"))) {
          LLBreakpoint breakpoint = toBreakpoint(bkpt);
          handle(h -> h.handleBreakpointUpdated(breakpoint));
        }
      }
      case "library-loaded" -> {
        for (Object range : list(record, "ranges")) {
          Map<String, Object> r = asMap(range);
          // Each address range of the library becomes a Module named by the file's base name; for
          // example, "/opt/lib/libfoo.so" gives libfoo.so.
          myModules.add(new Module(new File(str(record, "target-name")).getName(), Address.parseHexString(str(r, "from")).unsignedValue(),
                                   Address.parseHexString(str(r, "to")).unsignedValue()));
        }
      }
      default -> { }
    }
  }

  /** Tells the handler why the program stopped. */
  private void dispatchStop(@NotNull Map<String, Object> stop) {
    // Turns one *stopped record into exactly one handler event, chosen by the record's reason.
    String reason = str(stop, "reason");
    if (reason != null && reason.startsWith("exited")) {
      // Waits for the output pipe reader, so the program's last output reaches the handler before
      // its termination does.
      joinOutput();
      // Only the plain "exited" reason carries an exit code, and GDB writes it in octal: "012" is
      // 10. exited-normally means 0.
      int code = reason.equals("exited") ? Integer.parseInt(str(stop, "exit-code"), 8) : 0;
      String signal = str(stop, "signal-name");
      // Death by a signal follows the shell convention of 128 plus the signal number: SIGSEGV
      // gives 139, and an unlisted signal gives 128.
      ExitStatus status = new ExitStatus(signal != null ? 128 + signalNumber(signal) : code,
                                         signal != null ? "Process finished with signal " + signal + " (" + str(stop, "signal-meaning") + ")"
                                                        : "Process finished with exit code " + code);
      handle(h -> h.handleTargetTerminated(status));
      return;
    }
    // Taken and cleared before the stop is reported, so a condition error appears on one stop
    // only.
    String conditionError = myConditionError;
    myConditionError = null;
    StopPlace place = stopPlace(stop, conditionError);
    if ("breakpoint-hit".equals(reason)) {
      int number = Integer.parseInt(str(stop, "bkptno"));
      // remove both tests for and forgets the temporary jump breakpoint: the program has stopped
      // at the place it was moved to.
      if (myJumpBreakpoints.remove(number)) handle(h -> h.handleInterrupted(place));
      else if (myExceptionBreakpoints.contains(number)) {
        // A catchpoint hit. The exception's type and details are not known here, so null and -1
        // are passed.
        handle(h -> h.handleException(place, place.frame.getProgramCounter(), null, null, -1, "Exception breakpoint"));
      }
      else handle(h -> h.handleBreakpoint(place, number));
    }
    else if (reason != null && reason.endsWith("watchpoint-trigger")) {
      // The watchpoint's tuple is named wpt for write, hw-rwpt for read and hw-awpt for access
      // watchpoints; the number is read from whichever one is present.
      int number = Integer.parseInt(str(map(stop, "wpt") != null ? map(stop, "wpt") : map(stop, "hw-rwpt") != null ? map(stop, "hw-rwpt")
                                                                                                        : map(stop, "hw-awpt"), "number"));
      handle(h -> h.handleWatchpoint(place, number));
    }
    else if ("signal-received".equals(reason) && !(myInterruptRequested && isInterruptSignal(str(stop, "signal-name")))) {
      // A signal is reported as a signal unless it is the one an interrupt request produced; that
      // case falls through to the interruption branch below.
      String name = str(stop, "signal-name");
      String meaning = str(stop, "signal-meaning");
      handle(h -> h.handleSignal(place, name, meaning == null ? name : meaning));
    }
    else {
      // Any other stop, such as the end of a step, an interrupt or a finish, is reported as an
      // interruption, and the request flag is consumed here.
      myInterruptRequested = false;
      handle(h -> h.handleInterrupted(place));
    }
  }

  /**
   * Signals that an -exec-interrupt may show up as; a missing name or "0" counts as well.
   */
  private static boolean isInterruptSignal(@Nullable String signal) {
    return signal == null || signal.equals("0") || signal.equals("SIGINT") || signal.equals("SIGSTOP") || signal.equals("SIGTRAP");
  }

  /**
   * Standard POSIX numbers of common signals, used for the exit status; any other name maps to 0.
   */
  private static int signalNumber(@NotNull String signal) {
    return switch (signal) {
      case "SIGHUP" -> 1; case "SIGINT" -> 2; case "SIGQUIT" -> 3; case "SIGILL" -> 4; case "SIGTRAP" -> 5; case "SIGABRT" -> 6;
      case "SIGBUS" -> 7; case "SIGFPE" -> 8; case "SIGKILL" -> 9; case "SIGSEGV" -> 11; case "SIGPIPE" -> 13; case "SIGTERM" -> 15;
      default -> 0;
    };
  }

  private @NotNull StopPlace stopPlace(@NotNull Map<String, Object> stop, @Nullable String conditionError) {
    String threadId = str(stop, "thread-id");
    // A stop without a thread-id is taken to be thread 1.
    long id = threadId == null ? 1 : Long.parseLong(threadId);
    Map<String, Object> frame = map(stop, "frame");
    // A stop without a frame gets a placeholder frame at Address.NULL in the loaded executable.
    LLFrame top = frame == null ? new LLFrame(0, "??", null, -1, Address.NULL, myExecutable) : toFrame(frame, 0);
    LLValue returnValue = null;
    String resultVariable = str(stop, "gdb-result-var");
    // A finish reports the returned value as a GDB history variable, and a variable object is made
    // for it. That requires a command answer, which is why onExecRecord dispatches such stops away
    // from the output thread.
    if (resultVariable != null) {
      try {
        returnValue = createValue(resultVariable, -1, -1, resultVariable);
      }
      catch (ExecutionException | DebuggerCommandException e) {
        // If the returned value cannot be read, it is left null rather than losing the stop.
        CidrDebuggerLog.LOG.warn("cannot read the returned value", e);
      }
    }
    return new StopPlace(new LLThread(id, "Thread " + id), top, returnValue,
                         conditionError == null ? null : "Failed to evaluate breakpoint condition: " + conditionError);
  }

  /**
   * GDB numbers lines from 1 and LLFrame from 0, so line "42" becomes 41. A frame without a level
   * takes defaultIndex.
   */
  private @NotNull LLFrame toFrame(@NotNull Map<String, Object> frame, int defaultIndex) {
    String level = str(frame, "level");
    Address pc = Address.parseHexString(str(frame, "addr"));
    String file = str(frame, "fullname");
    String line = str(frame, "line");
    String func = str(frame, "func");
    // "from" names the library of a frame that has no line information; without it, the module is
    // looked up by address.
    String from = str(frame, "from");
    return new LLFrame(level == null ? defaultIndex : Integer.parseInt(level), func == null ? "??" : func, file,
                       line == null ? -1 : Integer.parseInt(line) - 1, pc, from != null ? new File(from).getName() : moduleOf(pc));
  }

  private @Nullable String moduleOf(@NotNull Address pc) {
    for (Module module : myModules) {
      // A linear scan of the loaded ranges. An address outside all of them is credited to the main
      // executable's base name, or to null if nothing was loaded.
      if (Long.compareUnsigned(pc.unsignedValue(), module.from) >= 0 && Long.compareUnsigned(pc.unsignedValue(), module.to) < 0) return module.name;
    }
    return myExecutable == null ? null : new File(myExecutable).getName();
  }

  // commands

  /** Runs a command and returns its result; an ^error record is a DebuggerCommandException with GDB's message. */
  private @NotNull Map<String, Object> execute(@NotNull String command) throws ExecutionException, DebuggerCommandException {
    synchronized (myCommandLock) {
      // Fails at once when GDB has not started or has exited, instead of waiting for the timeout.
      if (myProcessHandler == null || myProcessHandler.isProcessTerminated()) throw new ExecutionFinishedException("GDB is not running");
      int token = myNextToken.getAndIncrement();
      CompletableFuture<Map<String, Object>> result = new CompletableFuture<>();
      // Registered before the command is written, so an answer that arrives immediately still
      // finds its future.
      myPending.put(token, result);
      try {
        OutputStream input = myProcessHandler.getProcessInput();
        // The token is written directly before the command; for example, token 7 and
        // "-exec-continue" send "7-exec-continue".
        input.write((token + command + "\n").getBytes(StandardCharsets.UTF_8));
        input.flush();
        Map<String, Object> record = result.get(COMMAND_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        // ^error records carry GDB's message in msg; any other class, such as done or running, is
        // returned as it is.
        if ("error".equals(record.get("@class"))) throw new DebuggerCommandException(String.valueOf(record.get("msg")));
        return record;
      }
      catch (IOException e) {
        throw new ExecutionFinishedException("cannot send a command to GDB: " + e.getMessage());
      }
      catch (java.util.concurrent.ExecutionException e) {
        // processTerminated fails the future with an ExecutionFinishedException, which is rethrown
        // unchanged; any other cause is wrapped.
        throw e.getCause() instanceof ExecutionException ee ? ee : new ExecutionException(e.getCause());
      }
      catch (TimeoutException e) {
        // The finally block drops the pending future, so onLine ignores an answer that arrives
        // late.
        throw new ExecutionException("GDB did not answer " + command + " in " + COMMAND_TIMEOUT_MS + " ms");
      }
      catch (InterruptedException e) {
        // Restores the interrupt flag, which the interrupted wait cleared.
        Thread.currentThread().interrupt();
        throw new ExecutionException(e);
      }
      finally {
        myPending.remove(token);
      }
    }
  }

  /** Runs a command and returns what it wrote to GDB's console (not shown). */
  private @NotNull String executeCapturing(@NotNull String command) throws ExecutionException {
    synchronized (myCommandLock) {
      StringBuilder capture = new StringBuilder();
      // Set inside the lock and before the command, so only this command's console output is
      // captured.
      myCapture = capture;
      try {
        execute(command);
      }
      catch (DebuggerCommandException e) {
        throw new ExecutionException(e.getMessage());
      }
      finally {
        // Cleared even on failure, so later console output is shown again.
        myCapture = null;
      }
      return capture.toString();
    }
  }

  private void executeUnchecked(@NotNull String command) throws ExecutionException {
    try {
      execute(command);
    }
    catch (DebuggerCommandException e) {
      throw new ExecutionException(e.getMessage());
    }
  }

  /**
   * Builds an MI c-string: wraps the text in double quotes, puts a backslash before quotes and
   * backslashes, and writes newlines as \n. For example, a"b becomes "a\"b".
   */
  private static @NotNull String quote(@NotNull String s) {
    StringBuilder result = new StringBuilder("\"");
    for (char c : s.toCharArray()) {
      if (c == '"' || c == '\\') result.append('\\');
      if (c == '\n') result.append("\\n");
      else result.append(c);
    }
    return result.append('"').toString();
  }

  private static @NotNull String frameOptions(long threadId, int frameIndex) {
    // A negative thread gives no options, so GDB uses its current thread and frame. A negative
    // frame gives only --thread; for example, (3, -1) gives " --thread 3".
    return threadId < 0 ? "" : " --thread " + threadId + (frameIndex < 0 ? "" : " --frame " + frameIndex);
  }

  // loading and running

  @Override
  public @NotNull Inferior loadForLaunch(@NotNull GeneralCommandLine commandLine, @NotNull String architecture) throws ExecutionException {
    load(commandLine.getExePath());
    // The working directory and environment are set before the run, so the program starts with
    // them.
    if (commandLine.getWorkDirectory() != null) executeUnchecked("-environment-cd " + quote(commandLine.getWorkDirectory().getPath()));
    for (Map.Entry<String, String> each : commandLine.getEnvironment().entrySet()) {
      // Each variable goes through the console "set environment" command, for example "set
      // environment A=1".
      executeUnchecked("-interpreter-exec console " + quote("set environment " + each.getKey() + "=" + each.getValue()));
    }
    CidrDebuggerSettings settings = CidrDebuggerSettings.getInstance();
    // The fork settings tell GDB which process to follow after a fork and whether to detach the
    // other one.
    executeUnchecked("-gdb-set follow-fork-mode " + (settings.isFollowChildOnFork() ? "child" : "parent"));
    executeUnchecked("-gdb-set detach-on-fork " + (settings.isDetachOnFork() ? "on" : "off"));
    StringBuilder arguments = new StringBuilder();
    // With redirection, the program's stdout and stderr both go to the out pipe and its stdin
    // comes from the in pipe, through shell redirections placed before the arguments.
    if (myRedirectOutputToFiles) {
      createPipes();
      arguments.append(">").append(shellQuote(new File(myPipes, "out").getPath())).append(" 2>&1 <").append(shellQuote(new File(myPipes, "in").getPath()));
    }
    for (String each : commandLine.getParametersList().getList()) {
      // An argument that is itself a redirection, such as ">log.txt", "2>err" or ">>out", keeps
      // its operator unquoted and quotes only the target. Any other argument is quoted whole.
      Matcher redirection = Pattern.compile("^(\\d?[<>]>?)(.+)").matcher(each);
      arguments.append(' ').append(redirection.matches() ? redirection.group(1) + shellQuote(redirection.group(2)) : shellQuote(each));
    }
    // "set args" stores the whole line, so GDB uses it on every later -exec-run.
    executeUnchecked("-interpreter-exec console " + quote("set args " + arguments.toString().trim()));
    // Nothing runs until the returned Inferior is started, and that sends -exec-run.
    return () -> executeUnchecked("-exec-run");
  }

  private void load(@NotNull String executable) throws ExecutionException {
    // The path is kept so that moduleOf can name the modules of frames.
    myExecutable = executable;
    executeUnchecked("-file-exec-and-symbols " + quote(executable));
  }

  private static @NotNull String shellQuote(@NotNull String s) {
    // Single-quotes a word for a POSIX shell. An embedded quote closes the quoting, is escaped and
    // reopens it, so it's becomes 'it'\''s'.
    return "'" + s.replace("'", "'\\''") + "'";
  }

  /** Named pipes for the program's output (out) and input (in), each opened by a thread of the driver. */
  private void createPipes() throws ExecutionException {
    try {
      myPipes = Files.createTempDirectory("gdb-io").toFile();
      File out = new File(myPipes, "out");
      File in = new File(myPipes, "in");
      // mkfifo makes both named pipes; a nonzero exit code fails the launch.
      if (new ProcessBuilder("mkfifo", out.getPath(), in.getPath()).start().waitFor() != 0) throw new ExecutionException("cannot make pipes in " + myPipes);
      // Opening the out pipe for reading blocks until the program opens it for writing, so the
      // copying runs on its own thread and stops at end of file or on an I/O error.
      myOutputReader = new Thread(() -> {
        byte[] buffer = new byte[4096];
        try (InputStream stream = new FileInputStream(out)) {
          int n;
          while ((n = stream.read(buffer)) > 0) {
            String text = new String(buffer, 0, n, StandardCharsets.UTF_8);
            handle(h -> h.handleTargetOutput(text, ProcessOutputTypes.STDOUT));
          }
        }
        catch (IOException ignored) {
        }
      }, "program output");
      // Daemon threads do not keep the JVM alive if a pipe is never opened.
      myOutputReader.setDaemon(true);
      myOutputReader.start();
      // Opening the in pipe for writing blocks until the program opens it for reading, so this
      // also gets its own thread; getProcessInput waits on myInput.
      Thread opener = new Thread(() -> {
        try {
          myInput.complete(new FileOutputStream(in));
        }
        catch (IOException e) {
          myInput.completeExceptionally(e);
        }
      }, "program input");
      opener.setDaemon(true);
      opener.start();
    }
    catch (IOException | InterruptedException e) {
      throw new ExecutionException("cannot make pipes for the program: " + e.getMessage());
    }
  }

  /** The output so far has been told to the handler. */
  private void joinOutput() {
    Thread reader = myOutputReader;
    // Without pipes there is nothing to wait for.
    if (reader == null) return;
    try {
      // The wait is bounded to five seconds, so the stop is still reported if end of file never
      // arrives.
      reader.join(5000);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  /** The threads waiting on the pipes are let go (their other ends opened once) and the pipes removed. */
  private void releasePipes() {
    File pipes = myPipes;
    if (pipes == null) return;
    // Cleared first, so a second call returns at once and getProcessInput sees no pipes.
    myPipes = null;
    // The release runs on its own thread because opening the other end of a pipe can block.
    Thread release = new Thread(() -> {
      if (myOutputReader != null && myOutputReader.isAlive()) {
        // Opening the out pipe for writing and closing it at once lets the reader's blocked open
        // return and then see end of file.
        try (OutputStream ignored = new FileOutputStream(new File(pipes, "out"))) { } catch (IOException ignored) { }
      }
      if (!myInput.isDone()) {
        // In the same way, opening the in pipe for reading lets the opener thread's open return.
        try (InputStream ignored = new FileInputStream(new File(pipes, "in"))) { } catch (IOException ignored) { }
      }
      myInput.getNow(null);
      try {
        OutputStream input = myInput.getNow(null);
        // Closes the program's input stream, if it was ever opened.
        if (input != null) input.close();
      }
      catch (IOException | RuntimeException ignored) {
      }
      // The directory and its pipes are deleted last, after both threads have been let go.
      FileUtil.delete(pipes);
    }, "release program pipes");
    release.setDaemon(true);
    release.start();
  }

  @Override
  public @Nullable OutputStream getProcessInput() {
    // Without redirection there are no pipes and no opened input, so there is no stream to give.
    if (myPipes == null && !myInput.isDone()) return null;
    return new OutputStream() {
      private OutputStream stream() throws IOException {
        try {
          // Each write waits up to ten seconds for the program to open its input; a failure or
          // timeout becomes an IOException.
          return myInput.get(10, TimeUnit.SECONDS);
        }
        catch (Exception e) {
          throw new IOException("the program's input is not open", e);
        }
      }

      @Override
      public void write(int b) throws IOException {
        stream().write(b);
      }

      @Override
      public void write(byte @NotNull [] b, int off, int len) throws IOException {
        stream().write(b, off, len);
        // Array writes are flushed at once, so the program sees the input without waiting for
        // more.
        stream().flush();
      }
    };
  }

  @Override
  public @NotNull Inferior loadForAttach(int pid) throws ExecutionException {
    // On Linux, /proc/PID/exe links to the process's executable, so its symbols are loaded before
    // attaching.
    load("/proc/" + pid + "/exe");
    return () -> {
      // Attaching stops the program. That stop is swallowed, the handler is told of the attach,
      // and the program continues.
      startQuietly("-target-attach " + pid);
      handle(h -> h.handleAttached(pid));
      executeUnchecked("-exec-continue");
    };
  }

  @Override
  public @NotNull Inferior loadForRemote(@NotNull String connection, @Nullable File symbolFile, @Nullable File sysroot,
                                         @NotNull List<PathMapping> pathMappings) throws ExecutionException {
    // Without a symbol file no executable is loaded, and myExecutable keeps its previous value.
    if (symbolFile != null) load(symbolFile.getPath());
    if (sysroot != null) executeUnchecked("-gdb-set sysroot " + quote(sysroot.getPath()));
    for (PathMapping mapping : pathMappings) {
      // Each mapping rewrites a source path prefix recorded in the debug information to a local
      // one.
      executeUnchecked("-interpreter-exec console " + quote("set substitute-path " + mapping.from() + " " + mapping.to()));
    }
    return () -> {
      // Connecting stops the target; as with attach, that stop is not reported, and the program
      // continues.
      startQuietly("-target-select remote " + connection);
      handle(h -> h.handleConnected(connection));
      executeUnchecked("-exec-continue");
    };
  }

  /** Runs a command whose stop (the program stopped where it was attached to) is not told to the handler. */
  private void startQuietly(@NotNull String command) throws ExecutionException {
    // The queue is set before the command, so the stop cannot reach dispatchStop first.
    myStops = new LinkedBlockingQueue<>();
    try {
      executeUnchecked(command);
      awaitStop();
    }
    finally {
      // Cleared in finally, so later stops go to the handler even if the wait failed.
      myStops = null;
    }
  }

  private @NotNull Map<String, Object> awaitStop() throws ExecutionException {
    try {
      // Callers must have set myStops first. This returns the next queued stop, or throws after
      // the timeout.
      Map<String, Object> stop = myStops.poll(COMMAND_TIMEOUT_MS, TimeUnit.MILLISECONDS);
      if (stop == null) throw new ExecutionException("the program did not stop in " + COMMAND_TIMEOUT_MS + " ms");
      return stop;
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new ExecutionException(e);
    }
  }

  /** Stops the running program without telling the handler. */
  private void interruptQuietly() throws ExecutionException {
    // Only a running program is interrupted; a stopped one is left as it is. Detach and disconnect
    // use this so the program is stopped before GDB lets go of it.
    if (!myRunning) return;
    myStops = new LinkedBlockingQueue<>();
    try {
      executeUnchecked("-exec-interrupt");
      awaitStop();
    }
    finally {
      myStops = null;
    }
  }

  @Override
  public void resume() throws ExecutionException {
    // Variable objects belong to the paused state, so they are deleted before every resume and
    // step.
    deleteVarObjects();
    executeUnchecked("-exec-continue");
  }

  @Override
  public boolean interrupt() throws ExecutionException {
    // Set before sending, because the output thread may read the resulting stop before execute
    // returns.
    myInterruptRequested = true;
    try {
      execute("-exec-interrupt");
      return true;
    }
    catch (DebuggerCommandException e) {
      // GDB refused, for example because the program is not running. No stop will come, so the
      // flag is cleared and false is returned.
      myInterruptRequested = false;
      return false;
    }
  }

  @Override
  public void stepOver(boolean instruction) throws ExecutionException {
    deleteVarObjects();
    // Instruction steps are reported as GDB stops them; line steps may go on out of code that has
    // no sources.
    if (instruction) executeUnchecked("-exec-next-instruction");
    else stepLeavingCodeWithoutSources("-exec-next");
  }

  @Override
  public void stepInto(boolean force, boolean instruction) throws ExecutionException {
    deleteVarObjects();
    // When filters exist, a forced step disables GDB's skip entries and a normal step enables them
    // again.
    if (!myStepFilters.isEmpty()) executeUnchecked("-interpreter-exec console " + quote(force ? "skip disable" : "skip enable"));
    if (instruction) {
      executeUnchecked("-exec-step-instruction");
    }
    else if (force) {
      // into functions without line information too (step-mode stays on until the step ends)
      executeUnchecked("-gdb-set step-mode on");
      // The stop is awaited here and dispatched only after step-mode is turned off again.
      myStops = new LinkedBlockingQueue<>();
      Map<String, Object> stop;
      try {
        executeUnchecked("-exec-step");
        stop = awaitStop();
      }
      finally {
        myStops = null;
        // Runs even when the step failed, so step-mode never stays on.
        executeUnchecked("-gdb-set step-mode off");
      }
      dispatchStop(stop);
    }
    else {
      stepLeavingCodeWithoutSources("-exec-step");
    }
  }

  /**
   * Steps; where the step ends in code without sources (returning to a caller without debug information), it goes on
   * out to the nearest frame with sources and to the end of its line. Only the last stop is told to the handler.
   */
  private void stepLeavingCodeWithoutSources(@NotNull String command) throws ExecutionException {
    myStops = new LinkedBlockingQueue<>();
    Map<String, Object> stop;
    try {
      executeUnchecked(command);
      stop = awaitStop();
      Map<String, Object> frame = map(stop, "frame");
      // Only an ordinary end of step, in a frame whose source file does not exist on disk, leads
      // to the extra work; breakpoint hits and signals are reported as they are.
      if ("end-stepping-range".equals(str(stop, "reason")) && frame != null && !hasSources(frame)) {
        long thread = Long.parseLong(str(stop, "thread-id"));
        // Up to 256 frames are fetched to find the nearest caller whose source file exists.
        List<LLFrame> frames = getFrames(new LLThread(thread, ""), 0, 256, false).list;
        for (LLFrame each : frames) {
          if (each.getIndex() > 0 && each.getFile() != null && new File(each.getFile()).exists()) {
            // Finishing the frame just below that caller (index - 1) returns into it; for example,
            // if frame 2 has sources, frame 1 is finished.
            executeUnchecked("-exec-finish" + frameOptions(thread, each.getIndex() - 1));
            // The finish stops in the middle of the caller's line, after the call, so completeLine
            // steps to the end of that line.
            stop = completeLine(awaitStop());
            break;
          }
        }
      }
    }
    catch (DebuggerCommandException e) {
      throw new ExecutionException(e.getMessage());
    }
    finally {
      myStops = null;
    }
    // Dispatched after myStops is cleared, so commands that the handler sends are answered and
    // reported normally.
    dispatchStop(stop);
  }

  private static boolean hasSources(@NotNull Map<String, Object> frame) {
    String file = str(frame, "fullname");
    // A frame counts as having sources only if GDB gives a full path and that file exists locally.
    return file != null && new File(file).exists();
  }

  /** Where a return stopped in the middle of a line with sources, steps to the end of the line. */
  private @NotNull Map<String, Object> completeLine(@NotNull Map<String, Object> stop) throws ExecutionException {
    Map<String, Object> frame = map(stop, "frame");
    String reason = str(stop, "reason");
    // Only a finish stop, or a stop without a reason, in a frame with sources is completed. Other
    // stops, such as a breakpoint hit during the finish, are returned unchanged.
    if (frame == null || !hasSources(frame) || !(reason == null || reason.equals("function-finished"))) return stop;
    Address pc = Address.parseHexString(str(frame, "addr"));
    Matcher start = LINE_START.matcher(executeCapturing("-interpreter-exec console " + quote("info line *" + pc)));
    // If the program counter is exactly where the line starts, none of the line has run yet and no
    // step is needed; the same holds when GDB gives no start address.
    if (!start.find() || Address.parseHexString(start.group(1)).equals(pc)) return stop;
    // A next step runs the rest of the line.
    executeUnchecked("-exec-next");
    Map<String, Object> next = awaitStop();
    // If that step ended for another reason, such as a breakpoint, that stop is returned as it is.
    if (!"end-stepping-range".equals(str(next, "reason"))) return next;
    // the value the function returned stays with the stop at the end of the line
    if (stop.containsKey("gdb-result-var")) next.put("gdb-result-var", stop.get("gdb-result-var"));
    return next;
  }

  @Override
  public void stepOut(long threadId, int frameIndex) throws ExecutionException {
    deleteVarObjects();
    myStops = new LinkedBlockingQueue<>();
    Map<String, Object> stop;
    try {
      // frameOptions limits the finish to the given thread and frame; negative values use GDB's
      // current ones.
      executeUnchecked("-exec-finish" + frameOptions(threadId, frameIndex));
      stop = completeLine(awaitStop());
    }
    finally {
      myStops = null;
    }
    dispatchStop(stop);
  }

  @Override
  public void jumpToLine(long threadId, @NotNull String path, int line) throws ExecutionException, DebuggerCommandException {
    jump(threadId, quote(path + ":" + (line + 1)));
  }

  @Override
  public void jumpToAddress(long threadId, @NotNull Address address) throws ExecutionException, DebuggerCommandException {
    // A leading * makes GDB read the location as an address.
    jump(threadId, "*" + address);
  }

  /** A temporary breakpoint at the place stops the program right where it continues. */
  private void jump(long threadId, @NotNull String location) throws ExecutionException, DebuggerCommandException {
    deleteVarObjects();
    // -t makes the breakpoint temporary, so GDB deletes it after its one hit. The number is
    // remembered so that dispatchStop reports that hit as an interruption.
    int number = Integer.parseInt(str(map(execute("-break-insert -t " + location), "bkpt"), "number"));
    myJumpBreakpoints.add(number);
    try {
      execute("-exec-jump" + frameOptions(threadId, -1) + " " + location);
    }
    catch (DebuggerCommandException | ExecutionException e) {
      myJumpBreakpoints.remove(number);
      // If the jump failed, the temporary breakpoint is removed so it cannot stop the program
      // later.
      execute("-break-delete " + number);
      throw e;
    }
  }

  @Override
  public void detach() throws ExecutionException {
    interruptQuietly();
    // The program is stopped quietly first, and the handler is told only after GDB has accepted
    // the detach.
    executeUnchecked("-target-detach");
    handle(Handler::handleDetached);
  }

  @Override
  public void disconnect() throws ExecutionException {
    interruptQuietly();
    executeUnchecked("-target-disconnect");
    handle(Handler::handleDisconnected);
  }

  @Override
  public void terminate() throws ExecutionException {
    // Nothing to do if GDB never started or has already exited.
    if (myProcessHandler == null || myProcessHandler.isProcessTerminated()) return;
    try {
      // Failures of -gdb-exit are ignored; the wait below still ends GDB.
      execute("-gdb-exit");
    }
    catch (ExecutionException | DebuggerCommandException ignored) {
    }
    // GDB gets five seconds to exit before its process is destroyed.
    if (!myProcessHandler.waitFor(5000)) myProcessHandler.destroyProcess();
  }

  // breakpoints and watchpoints

  @Override
  public @NotNull LLBreakpoint addBreakpoint(@NotNull String path, int line, @Nullable String condition)
    throws ExecutionException, DebuggerCommandException {
    // Converts the line from counting from 0 to GDB's counting from 1, and quotes the location
    // because paths may contain spaces.
    String location = quote(path + ":" + (line + 1));
    try {
      return insertBreakpoint(location, condition, false);
    }
    catch (DebuggerCommandException e) {
      // a file of no loaded code yet (a library's): pending until such code is loaded
      if (e.getMessage().startsWith("No source file named")) return insertBreakpoint(location, condition, true);
      throw e;
    }
  }

  @Override
  public @NotNull LLBreakpoint addAddressBreakpoint(@NotNull Address address, @Nullable String condition)
    throws ExecutionException, DebuggerCommandException {
    // An address breakpoint is never pending, so an address that does not resolve now is an error.
    return insertBreakpoint("*" + address, condition, false);
  }

  @Override
  public @NotNull LLBreakpoint addSymbolicBreakpoint(@NotNull String symbol, @Nullable String condition)
    throws ExecutionException, DebuggerCommandException {
    // A symbol may live in a library loaded later, so it is always inserted as pending.
    return insertBreakpoint(quote(symbol), condition, true);
  }

  private @NotNull LLBreakpoint insertBreakpoint(@NotNull String location, @Nullable String condition, boolean pending)
    throws ExecutionException, DebuggerCommandException {
    // -f lets GDB make the breakpoint pending when the location does not resolve, and -c attaches
    // the condition; for example: -break-insert -c "i > 3" "a.c:10".
    Map<String, Object> result = execute("-break-insert" + (pending ? " -f" : "") + (condition == null ? "" : " -c " + quote(condition)) + " " + location);
    return toBreakpoint(map(result, "bkpt"));
  }

  private static @NotNull LLBreakpoint toBreakpoint(@NotNull Map<String, Object> bkpt) {
    Map<String, Object> location = bkpt;
    // A breakpoint that resolved to several places reports addr <MULTIPLE> together with a
    // locations list; only the first location's file and line are used.
    if ("<MULTIPLE>".equals(str(bkpt, "addr")) && !list(bkpt, "locations").isEmpty()) location = asMap(list(bkpt, "locations").get(0));
    String file = str(location, "fullname");
    String line = str(location, "line");
    // A pending breakpoint has no fullname or line, which gives null and -1 as LLBreakpoint
    // expects.
    return new LLBreakpoint(Integer.parseInt(str(bkpt, "number")), file, line == null ? -1 : Integer.parseInt(line) - 1, str(bkpt, "cond"));
  }

  @Override
  public int addExceptionBreakpoint(boolean caught) throws ExecutionException, DebuggerCommandException {
    // -catch-catch stops where exceptions are caught, and -catch-throw where they are thrown.
    int number = Integer.parseInt(str(map(execute(caught ? "-catch-catch" : "-catch-throw"), "bkpt"), "number"));
    myExceptionBreakpoints.add(number);
    return number;
  }

  @Override
  public void removeCodepoints(@NotNull List<Integer> ids) throws ExecutionException {
    if (ids.isEmpty()) return;
    // All ids are deleted in one command; for example, [3, 5] sends "-break-delete 3 5".
    executeUnchecked("-break-delete " + String.join(" ", ids.stream().map(String::valueOf).toList()));
    // Removed ids no longer count as exception breakpoints when a stop is dispatched.
    ids.forEach(myExceptionBreakpoints::remove);
  }

  @Override
  public @NotNull LLWatchpoint addWatchpoint(long threadId, int frameIndex, @NotNull LLValue value, @NotNull String expression,
                                             @NotNull LLWatchpoint.Lifetime lifetime, @NotNull LLWatchpoint.AccessType accessType,
                                             @Nullable String condition) throws ExecutionException, DebuggerCommandException {
    // A value without a variable object, such as a register, has nothing to watch.
    if (value.getId() == null) throw new DebuggerValueNotFoundException("No value to watch: " + value.getName() + " is not in memory");
    String watched = expression;
    if (lifetime == LLWatchpoint.Lifetime.PERSISTENT) {
      // the place in memory, watched beyond the frame's end
      String address = str(execute("-data-evaluate-expression" + frameOptions(threadId, frameIndex) + " " + quote("&(" + expression + ")")), "value");
      // The address is cast to a pointer of the value's type and dereferenced, for example *(int
      // *) 0x7ffd1000. Unlike the expression, this stays meaningful after the frame ends.
      watched = "*(" + value.getType() + " *) " + Address.parseHexString(address);
    }
    // GDB's -r watches reads and -a watches any access; with no option, writes are watched.
    String mode = switch (accessType) {
      case READ -> " -r";
      case ANY -> " -a";
      case WRITE -> "";
    };
    Map<String, Object> result = execute("-break-watch" + frameOptions(threadId, frameIndex) + mode + " " + quote(watched));
    // The result names the watchpoint's tuple after its kind, as dispatchStop also reads it.
    Map<String, Object> wpt = map(result, "wpt") != null ? map(result, "wpt") : map(result, "hw-rwpt") != null ? map(result, "hw-rwpt") : map(result, "hw-awpt");
    int number = Integer.parseInt(str(wpt, "number"));
    if (condition != null) execute("-break-condition " + number + " " + condition);
    // The returned watchpoint keeps the expression as given, not its address form.
    return new LLWatchpoint(number, expression, accessType, lifetime);
  }

  /** Sets or clears (null) the condition of a breakpoint or watchpoint. */
  public void setCondition(int number, @Nullable String condition) throws ExecutionException, DebuggerCommandException {
    // -break-condition with only a number removes the condition.
    execute("-break-condition " + number + (condition == null ? "" : " " + condition));
  }

  @Override
  public void setStepFilters(@NotNull List<String> functionPatterns) throws ExecutionException {
    // The console "skip delete" removes all skip entries, so the filter set is replaced, not
    // merged.
    if (!myStepFilters.isEmpty()) executeUnchecked("-interpreter-exec console " + quote("skip delete"));
    // -rfunction makes each pattern a regular expression over function names.
    for (String pattern : functionPatterns) executeUnchecked("-interpreter-exec console " + quote("skip -rfunction " + pattern));
    myStepFilters = List.copyOf(functionPatterns);
  }

  // threads, frames, values

  @Override
  public @NotNull List<LLThread> getThreads() throws ExecutionException, DebuggerCommandException {
    List<LLThread> threads = new ArrayList<>();
    for (Object each : list(execute("-thread-info"), "threads")) {
      Map<String, Object> thread = asMap(each);
      String name = str(thread, "name");
      // A thread without a name is named by its target-id.
      threads.add(new LLThread(Long.parseLong(str(thread, "id")), name != null ? name : String.valueOf(str(thread, "target-id"))));
    }
    return threads;
  }

  @Override
  public @NotNull ResultList<LLFrame> getFrames(@NotNull LLThread thread, int from, int count, boolean untilFirstLineWithCode)
    throws ExecutionException, DebuggerCommandException {
    List<LLFrame> frames = new ArrayList<>();
    // -stack-list-frames takes an inclusive range, so one frame more than asked for is requested.
    // For example, from 0 with count 10 asks for levels 0..10, which is 11 frames; the extra frame
    // only shows that more exist.
    for (Object each : list(execute("-stack-list-frames" + frameOptions(thread.getId(), -1) + " " + from + " " + (from + count)), "stack")) {
      // frames.size() + from is the fallback index used when GDB leaves out the level.
      frames.add(toFrame(asMap(each), frames.size() + from));
    }
    // hasMore is true only if the extra frame came back, and that frame is then dropped.
    boolean hasMore = frames.size() > count;
    if (hasMore) frames.remove(frames.size() - 1);
    if (untilFirstLineWithCode) {
      for (int i = 0; i < frames.size(); i++) {
        // The list is cut after the first frame that has a file, and is reported as having more.
        if (frames.get(i).getFile() != null) return new ResultList<>(new ArrayList<>(frames.subList(0, i + 1)), true);
      }
    }
    return new ResultList<>(frames, hasMore);
  }

  @Override
  public @NotNull List<LLValue> getVariables(long threadId, int frameIndex) throws ExecutionException, DebuggerCommandException {
    List<LLValue> arguments = new ArrayList<>();
    List<LLValue> locals = new ArrayList<>();
    // --no-values lists names only; each name then gets its own variable object.
    for (Object each : list(execute("-stack-list-variables" + frameOptions(threadId, frameIndex) + " --no-values"), "variables")) {
      Map<String, Object> variable = asMap(each);
      String name = str(variable, "name");
      (str(variable, "arg") != null ? arguments : locals).add(createValue(name, threadId, frameIndex, name));
    }
    // Arguments come first and locals after them, each group in GDB's order.
    arguments.addAll(locals);
    return arguments;
  }

  /** A variable object of GDB for the expression's value, in the frame (none: thread -1). */
  private @NotNull LLValue createValue(@NotNull String name, long threadId, int frameIndex, @NotNull String expression)
    throws ExecutionException, DebuggerCommandException {
    // "-" lets GDB choose the object's name, and "*" ties it to the frame that frameOptions
    // selects, or to the current frame when there are no options.
    Map<String, Object> result = execute("-var-create" + frameOptions(threadId, frameIndex) + " - * " + quote(expression));
    String id = str(result, "name");
    // Recorded so it is deleted at the next resume or step.
    myVarObjects.add(id);
    int children = Integer.parseInt(str(result, "numchild"));
    myChildrenCounts.put(id, children);
    String type = str(result, "type");
    return new LLValue(name, presentableType(type), typeClass(type, children), expression, id);
  }

  /** Types as C++ writes them: "MyClass * const" is "MyClass *const". */
  private static @NotNull String presentableType(@Nullable String type) {
    return type == null ? "" : type.replace("* const", "*const");
  }

  private static @NotNull LLValue.TypeClass typeClass(@Nullable String type, int children) {
    if (type == null) return LLValue.TypeClass.BUILTIN;
    String t = type.trim();
    if (t.endsWith("]")) return LLValue.TypeClass.ARRAY;
    if (t.endsWith("*") || t.endsWith("*const") || t.endsWith("* const")) return LLValue.TypeClass.POINTER;
    if (t.endsWith("&")) return LLValue.TypeClass.REFERENCE;
    // Classified by how the type text ends: "int [4]" is an array, "char *const" a pointer and
    // "Foo &" a reference; any other type with children is a class or struct.
    return children > 0 ? LLValue.TypeClass.CLASS_STRUCT : LLValue.TypeClass.BUILTIN;
  }

  @Override
  public @NotNull ResultList<LLValue> getVariableChildren(@NotNull LLValue value, int from, int count)
    throws ExecutionException, DebuggerCommandException {
    // A value without a variable object has no children.
    if (value.getId() == null) return new ResultList<>(List.of(), false);
    List<LLValue> children = new ArrayList<>();
    collectChildren(value.getId(), children);
    // Paging is done here over the full list. For example, 25 children with from 10 and count 10
    // give items 10..19 with more=true, and a start beyond the end gives an empty page.
    int end = Math.min(children.size(), from + count);
    return new ResultList<>(new ArrayList<>(children.subList(Math.min(from, end), end)), end < children.size());
  }

  /** The children of a variable object; C++'s public, private and protected parts give theirs. */
  private void collectChildren(@NotNull String id, @NotNull List<LLValue> children) throws ExecutionException, DebuggerCommandException {
    for (Object each : list(execute("-var-list-children " + id), "children")) {
      Map<String, Object> child = asMap(each);
      String childId = str(child, "name");
      String exp = str(child, "exp");
      String type = str(child, "type");
      int childCount = Integer.parseInt(str(child, "numchild"));
      myChildrenCounts.put(childId, childCount);
      // The public, private and protected pseudo-children have no type, so their members are
      // flattened into the parent's list.
      if (type == null && ("public".equals(exp) || "private".equals(exp) || "protected".equals(exp))) {
        collectChildren(childId, children);
        continue;
      }
      // The path expression reads the child on its own, such as a.b.c; if there is none, the
      // child's exp is used.
      String path = str(execute("-var-info-path-expression " + childId), "path_expr");
      children.add(new LLValue(exp, presentableType(type), typeClass(type, childCount), path == null ? exp : path, childId));
    }
  }

  @Override
  public @NotNull Integer getChildrenCount(@NotNull LLValue value) throws ExecutionException, DebuggerCommandException {
    // Counts by listing all children, including the members flattened out of the access-specifier
    // pseudo-children.
    return value.getId() == null ? 0 : getVariableChildren(value, 0, Integer.MAX_VALUE).list.size();
  }

  @Override
  public @NotNull LLValueData getData(@NotNull LLValue value) throws ExecutionException, DebuggerCommandException {
    // Registers already hold their value and never have children.
    if (value instanceof RegisterValue register) return new LLValueData(register.myValue, register.myValue, false, null);
    String text = str(execute("-var-evaluate-expression " + value.getId()), "value");
    String raw = text == null ? "" : text;
    Integer children = myChildrenCounts.get(value.getId());
    // mayHaveChildren comes from counts recorded by createValue or collectChildren; an object that
    // is not recorded counts as having none.
    return new LLValueData(raw, presentableValue(raw, value.getTypeClass()), children != null && children > 0, null);
  }

  /** What is shown of GDB's text of a value: not the address of a reference, no "[3]" for an array. */
  private static @NotNull String presentableValue(@NotNull String value, @NotNull LLValue.TypeClass typeClass) {
    // GDB prints a reference as "@0x1000: 42", so only the text after ": " is shown.
    if (typeClass == LLValue.TypeClass.REFERENCE && value.startsWith("@0x")) return value.substring(value.indexOf(": ") + 2);
    // An array's text is only its size, such as [3], and it is shown as empty.
    if (typeClass == LLValue.TypeClass.ARRAY && value.matches("\\[\\d+]")) return "";
    return value;
  }

  @Override
  public void setValue(@NotNull LLValue value, @NotNull String expression) throws ExecutionException, DebuggerCommandException {
    // Without a variable object, the value is assigned by evaluating ref=(expr); for a register
    // this gives, for example, $rax=(5).
    if (value.getId() != null) execute("-var-assign " + value.getId() + " " + quote(expression));
    else execute("-data-evaluate-expression " + quote(value.getReferenceExpression() + "=(" + expression + ")"));
  }

  @Override
  public @NotNull LLValue evaluate(long threadId, int frameIndex, @NotNull String expression, @Nullable DebuggerLanguage language)
    throws ExecutionException, DebuggerCommandException {
    // Only StandardDebuggerLanguage values, or null, are accepted; any other language is refused
    // with a command error.
    if (language != null && !(language instanceof StandardDebuggerLanguage)) throw new DebuggerCommandException(language + " is not supported by GDB");
    return createValue(expression, threadId, frameIndex, expression);
  }

  /** A register: its name, and its value as a hex number of (at least) 64 bits. */
  private static final class RegisterValue extends LLValue {
    private final String myValue;

    RegisterValue(@NotNull String name, @NotNull String value) {
      // Without an id it has no children, cannot be watched, and is assigned through the
      // expression $name.
      super(name, "", TypeClass.BUILTIN, "$" + name, null);
      myValue = value;
    }
  }

  @Override
  public @NotNull List<LLValue> getRegisters(@NotNull LLThread thread, @NotNull LLFrame frame) throws ExecutionException, DebuggerCommandException {
    // The names are fetched once per driver; numbers that have an empty name are skipped below.
    if (myRegisterNames == null) {
      myRegisterNames = new ArrayList<>();
      for (Object each : list(execute("-data-list-register-names"), "register-names")) myRegisterNames.add((String)each);
    }
    List<LLValue> registers = new ArrayList<>();
    for (Object each : list(execute("-data-list-register-values" + frameOptions(thread.getId(), frame.getIndex()) + " x"), "register-values")) {
      Map<String, Object> register = asMap(each);
      int number = Integer.parseInt(str(register, "number"));
      String value = str(register, "value");
      // Skips registers whose number is outside the name list, whose name is empty, or whose value
      // is not a plain hex number.
      if (number >= myRegisterNames.size() || myRegisterNames.get(number).isEmpty() || value == null || !value.matches("0x\\p{XDigit}+")) continue;
      String hex = value.substring(2);
      // Pads to 16 hex digits, so 0x1f becomes 0x000000000000001f; wider values keep all their
      // digits.
      registers.add(new RegisterValue(myRegisterNames.get(number), "0x" + "0".repeat(Math.max(0, 16 - hex.length())) + hex));
    }
    return registers;
  }

  @Override
  public byte @Nullable [] readMemory(@NotNull Address address, int size) throws ExecutionException {
    try {
      List<Object> memory = list(execute("-data-read-memory-bytes " + address + " " + size), "memory");
      if (memory.isEmpty()) return null;
      // The first block of the memory list holds the contents as pairs of hex digits.
      String contents = str(asMap(memory.get(0)), "contents");
      byte[] bytes = new byte[contents.length() / 2];
      // Each two hex digits form one byte: "ff00" gives the Java bytes -1 and 0.
      for (int i = 0; i < bytes.length; i++) bytes[i] = (byte)Integer.parseInt(contents.substring(2 * i, 2 * i + 2), 16);
      return bytes;
    }
    catch (DebuggerCommandException e) {
      // An address that cannot be read gives null rather than an error.
      return null;
    }
  }

  @Override
  public @NotNull List<Pair<Address, String>> disassembleFunction(@NotNull Address address) throws ExecutionException, DebuggerCommandException {
    List<Pair<Address, String>> instructions = new ArrayList<>();
    // -a disassembles the whole function that contains the address, and mode 0 gives the
    // instructions only.
    for (Object each : list(execute("-data-disassemble -a " + address + " -- 0"), "asm_insns")) {
      Map<String, Object> instruction = asMap(each);
      // Each instruction is labeled func+offset followed by its text, for example "main+4: ...".
      instructions.add(Pair.create(Address.parseHexString(str(instruction, "address")),
                                   str(instruction, "func-name") + "+" + str(instruction, "offset") + ": " + str(instruction, "inst")));
    }
    return instructions;
  }

  /** Deletes the variable objects made while the program was paused (they would outlive their frames). */
  private void deleteVarObjects() {
    // Copied and cleared before deleting, so the lists end up empty even if some deletes fail.
    List<String> ids = new ArrayList<>(myVarObjects);
    myVarObjects.clear();
    myChildrenCounts.clear();
    for (String id : ids) {
      try {
        execute("-var-delete " + id);
      }
      catch (ExecutionException | DebuggerCommandException ignored) {
      }
    }
  }

  // console

  @Override
  public void executeInterpreterCommand(long threadId, int frameIndex, @NotNull String command) throws ExecutionException, DebuggerCommandException {
    // Runs a console command in the given thread and frame; its output arrives as stream records,
    // which onLine shows.
    execute("-interpreter-exec" + frameOptions(threadId, frameIndex) + " console " + quote(command));
  }

  @Override
  public @NotNull ResultList<String> completeConsoleCommand(@NotNull String command, int caret) throws ExecutionException, DebuggerCommandException {
    // Only the text before the caret is completed.
    Map<String, Object> result = execute("-complete " + quote(command.substring(0, Math.min(caret, command.length()))));
    List<String> words = new ArrayList<>();
    for (Object match : list(result, "matches")) {
      String text = ((String)match).trim();
      // Each match is a whole command line, and only its last word is kept; for example, "break
      // main" gives main.
      words.add(text.substring(text.lastIndexOf(' ') + 1));
    }
    // A max_completions_reached value of "1" means the list was cut short.
    return new ResultList<>(words, "1".equals(str(result, "max_completions_reached")));
  }

  @Override
  public @NotNull ShellCommandResult executeShellCommand(@NotNull String executable, @NotNull List<String> parameters,
                                                         @Nullable String workingDirectory, int timeoutSeconds) throws ExecutionException {
    GeneralCommandLine commandLine = new GeneralCommandLine(executable);
    commandLine.addParameters(parameters);
    if (workingDirectory != null) commandLine.setWorkDirectory(workingDirectory);
    // Runs on this machine, not through GDB; the timeout is converted from seconds to
    // milliseconds, and stdout and stderr are joined.
    ProcessOutput output = new CapturingProcessHandler(commandLine).runProcess(timeoutSeconds * 1000);
    return new ShellCommandResult(output.getStdout() + output.getStderr(), output.getExitCode());
  }

  @Override
  public @NotNull String getPrompt() {
    return "(gdb) ";
  }

  // the records' values

  static @Nullable String str(@Nullable Map<String, Object> map, @NotNull String key) {
    Object value = map == null ? null : map.get(key);
    // Null for a missing key, a null map, or a value that is a tuple or list.
    return value instanceof String s ? s : null;
  }

  @SuppressWarnings("unchecked")
  static @Nullable Map<String, Object> map(@Nullable Map<String, Object> map, @NotNull String key) {
    Object value = map == null ? null : map.get(key);
    // Null for a missing key or a value that is not a tuple; list returns an empty list instead,
    // and asMap an empty map.
    return value instanceof Map ? (Map<String, Object>)value : null;
  }

  @SuppressWarnings("unchecked")
  static @NotNull List<Object> list(@Nullable Map<String, Object> map, @NotNull String key) {
    Object value = map == null ? null : map.get(key);
    return value instanceof List ? (List<Object>)value : List.of();
  }

  @SuppressWarnings("unchecked")
  static @NotNull Map<String, Object> asMap(@Nullable Object value) {
    return value instanceof Map ? (Map<String, Object>)value : Map.of();
  }

  /** Reads GDB/MI values: c-strings, tuples {a=...} and lists [...] (of values, or of results whose names are dropped). */
  static final class MIParser {
    private final String myText;
    /**
     * Index of the next character to read; each method moves it past what it read.
     */
    private int myPos;

    MIParser(@NotNull String text, int pos) {
      myText = text;
      myPos = pos;
    }

    /**
     * Reads comma-separated name=value pairs; for example, number="1",type="breakpoint" gives
     * {number=1, type=breakpoint}.
     */
    @NotNull Map<String, Object> results() {
      Map<String, Object> results = new LinkedHashMap<>();
      while (myPos < myText.length()) {
        int eq = myText.indexOf('=', myPos);
        String name = myText.substring(myPos, eq);
        myPos = eq + 1;
        results.put(name, value());
        // Stops at the first character after a value that is not a comma.
        if (myPos < myText.length() && myText.charAt(myPos) == ',') myPos++;
        else break;
      }
      return results;
    }

    private @NotNull Object value() {
      char c = myText.charAt(myPos);
      if (c == '"') return string();
      // A tuple starts with { and ends with }; any other opening character is read as a list
      // ending with ].
      char end = c == '{' ? '}' : ']';
      myPos++;
      Map<String, Object> tuple = new LinkedHashMap<>();
      List<Object> list = new ArrayList<>();
      while (myText.charAt(myPos) != end) {
        char first = myText.charAt(myPos);
        if (first == '"' || first == '{' || first == '[') {
          list.add(value());
        }
        else {
          int eq = myText.indexOf('=', myPos);
          String name = myText.substring(myPos, eq);
          myPos = eq + 1;
          Object value = value();
          // In a list of results the names are dropped, so stack=[frame={...},frame={...}] gives a
          // list of two maps.
          if (c == '{') tuple.put(name, value);
          else list.add(value);
        }
        // The comma between items is skipped, and the closing character ends the loop.
        if (myText.charAt(myPos) == ',') myPos++;
      }
      // Steps past the closing brace or bracket.
      myPos++;
      return c == '{' ? tuple : list;
    }

    /** A c-string: GDB escapes the bytes of text that is not ASCII (UTF-8) as octal numbers. */
    @NotNull String string() {
      // Bytes are collected and decoded once at the end, so a multi-byte UTF-8 character that was
      // escaped byte by byte decodes correctly.
      java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
      // Skips the opening quote.
      myPos++;
      while (myPos < myText.length()) {
        char c = myText.charAt(myPos++);
        if (c == '"') break;
        if (c != '\\') {
          // Unescaped characters are encoded back to UTF-8 so they join the escaped bytes in one
          // stream.
          bytes.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
          continue;
        }
        char e = myText.charAt(myPos++);
        switch (e) {
          case 'n' -> bytes.write('\n');
          case 't' -> bytes.write('\t');
          case 'r' -> bytes.write('\r');
          // \e is the escape character, code 27.
          case 'e' -> bytes.write('\033');
          default -> {
            if (e >= '0' && e <= '7') {
              // An octal escape has one to three digits; for example, \303\251 gives the bytes
              // 0xC3 0xA9, which decode to é.
              int end = myPos;
              while (end < myPos + 2 && end < myText.length() && myText.charAt(end) >= '0' && myText.charAt(end) <= '7') end++;
              // myPos - 1 is the first digit, which was already read as the character after the
              // backslash.
              bytes.write(Integer.parseInt(myText.substring(myPos - 1, end), 8));
              myPos = end;
            }
            else bytes.writeBytes(String.valueOf(e).getBytes(StandardCharsets.UTF_8));
          }
        }
      }
      return bytes.toString(StandardCharsets.UTF_8);
    }
  }
}
