package com.jetbrains.cidr.execution.debugger.backend;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.jetbrains.cidr.execution.debugger.CidrDebuggerLog;
import com.jetbrains.cidr.execution.debugger.memory.Address;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventListener;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Talks to a debugger process: loads the program (to launch it, attach to it, or connect to it remotely), controls
 * it, sets breakpoints and watchpoints, reads its threads, frames, variables, registers and memory, evaluates
 * expressions and runs console commands. Its events go to the handler on a thread of their own, in order.
 * Lines are counted from 0.
 */
public abstract class DebuggerDriver {
  /** Told of the debugger's events; every method does nothing by default. */
  public interface Handler extends EventListener {
    default void handleRunning() { }
    default void handleTargetTerminated(@NotNull ExitStatus exitStatus) { }
    default void handleBreakpoint(@NotNull StopPlace stopPlace, int breakpointNumber) { }
    default void handleWatchpoint(@NotNull StopPlace stopPlace, int watchpointNumber) { }
    default void handleSignal(@NotNull StopPlace stopPlace, @NotNull String signal, @NotNull String meaning) { }
    default void handleException(@NotNull StopPlace stopPlace, @NotNull Address exceptionAddress, @Nullable String exceptionFile,
                                 @Nullable DebuggerSourceFileHash exceptionHash, int exceptionLine, @NotNull String description) { }
    default void handleInterrupted(@NotNull StopPlace stopPlace) { }
    /** The debugger process ended. */
    default void handleExited(int exitCode) { }
    default void handleAttached(int pid) { }
    default void handleConnected(@NotNull String connection) { }
    default void handleDetached() { }
    default void handleDisconnected() { }
    default void handleBreakpointUpdated(@NotNull LLBreakpoint breakpoint) { }
    default void handleDebuggerOutput(@NotNull String text, @NotNull Key type) { }
    default void handleTargetOutput(@NotNull String text, @NotNull Key type) { }
  }

  /** How the program ended: its exit code, and a description of it. */
  public static final class ExitStatus {
    public final int exitCode;
    public final @NotNull String description;

    public ExitStatus(int exitCode, @NotNull String description) {
      this.exitCode = exitCode;
      this.description = description;
    }

    @Override
    public String toString() {
      return description;
    }
  }

  /**
   * Where the program stopped: the thread and its top frame; the value the function stepped out of returned, and why the
   * condition of the breakpoint that stopped it could not be evaluated, where there are such.
   */
  public static final class StopPlace {
    public final @NotNull LLThread thread;
    public final @NotNull LLFrame frame;
    public final @Nullable LLValue returnValue;
    public final @Nullable String conditionError;

    public StopPlace(@NotNull LLThread thread, @NotNull LLFrame frame) {
      this(thread, frame, null, null);
    }

    public StopPlace(@NotNull LLThread thread, @NotNull LLFrame frame, @Nullable LLValue returnValue, @Nullable String conditionError) {
      this.thread = thread;
      this.frame = frame;
      this.returnValue = returnValue;
      this.conditionError = conditionError;
    }

    @Override
    public String toString() {
      return thread + " " + frame;
    }
  }

  /** A part of a list the debugger gives, and whether it has more. */
  public static final class ResultList<T> {
    public final @NotNull List<T> list;
    public final boolean hasMore;

    public ResultList(@NotNull List<T> list, boolean hasMore) {
      this.list = list;
      this.hasMore = hasMore;
    }
  }

  /** The loaded program, started (launched, attached to, connected to) when the breakpoints are set. */
  public interface Inferior {
    void start() throws ExecutionException;
  }

  /** Sources the debug information names under one folder are found under another. */
  public record PathMapping(@NotNull String from, @NotNull String to) {
  }

  /** A language the debugger evaluates expressions in. */
  public interface DebuggerLanguage {
  }

  public enum StandardDebuggerLanguage implements DebuggerLanguage {
    C, CPP
  }

  /** The output and exit status of a command run by the debugger's shell. */
  public record ShellCommandResult(@NotNull String output, int status) {
    public @NotNull String getOutput() { return output; }
    public int getStatus() { return status; }
  }

  protected final @NotNull Handler myHandler;
  private final ExecutorService myHandlerExecutor = Executors.newSingleThreadExecutor(r -> {
    Thread thread = new Thread(r, "debugger events");
    thread.setDaemon(true);
    return thread;
  });
  private final List<Throwable> myErrors = Collections.synchronizedList(new ArrayList<>());
  private volatile boolean myHandlerProcessing;
  private final List<Runnable> myEarlyEvents = new ArrayList<>();
  protected boolean myRedirectOutputToFiles = true;

  protected DebuggerDriver(@NotNull Handler handler) {
    myHandler = handler;
  }

  /** Events are told to the handler from now on (those that came earlier first). */
  public void startHandlerProcessing() {
    synchronized (myEarlyEvents) {
      myHandlerProcessing = true;
      myEarlyEvents.forEach(myHandlerExecutor::execute);
      myEarlyEvents.clear();
    }
  }

  /** Tells the handler of an event, after the earlier ones. */
  protected void handle(@NotNull java.util.function.Consumer<Handler> event) {
    Runnable task = () -> {
      try {
        event.accept(myHandler);
      }
      catch (Throwable t) {
        CidrDebuggerLog.LOG.warn("debugger event handler failed", t);
        myErrors.add(t);
      }
    };
    synchronized (myEarlyEvents) {
      if (myHandlerProcessing) myHandlerExecutor.execute(task);
      else myEarlyEvents.add(task);
    }
  }

  /** Returns once the handler has been told of the events so far. */
  public void waitHandlerProcessed() {
    if (!myHandlerProcessing) return;
    try {
      myHandlerExecutor.submit(() -> { }).get(30, TimeUnit.SECONDS);
    }
    catch (Exception e) {
      CidrDebuggerLog.LOG.warn("debugger events are not handled", e);
    }
  }

  /** Fails when the handler failed on an event. */
  public void checkErrors() throws ExecutionException {
    if (!myErrors.isEmpty()) throw new ExecutionException("debugger event handling failed", myErrors.get(0));
  }

  /** The program's output goes to files of the driver (else it comes with the debugger's output). */
  public void setRedirectOutputToFiles(boolean redirect) {
    myRedirectOutputToFiles = redirect;
  }

  /** The C string literal unescaped, without its quotes: "a\tb" is a, a tab and b. */
  public static @NotNull String unescapeString(@NotNull String literal) {
    String s = literal.length() >= 2 && literal.startsWith("\"") && literal.endsWith("\"") ? literal.substring(1, literal.length() - 1) : literal;
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c != '\\' || i + 1 == s.length()) {
        result.append(c);
        continue;
      }
      char e = s.charAt(++i);
      switch (e) {
        case 'n' -> result.append('\n');
        case 't' -> result.append('\t');
        case 'r' -> result.append('\r');
        case '0', '1', '2', '3', '4', '5', '6', '7' -> {
          int end = i + 1;
          while (end < s.length() && end < i + 3 && s.charAt(end) >= '0' && s.charAt(end) <= '7') end++;
          result.append((char)Integer.parseInt(s.substring(i, end), 8));
          i = end - 1;
        }
        case 'a' -> result.append('\007');
        case 'b' -> result.append('\b');
        case 'f' -> result.append('\f');
        case 'v' -> result.append('\013');
        case 'e' -> result.append('\033');
        default -> result.append(e);
      }
    }
    return result.toString();
  }

  // the debugger process

  public abstract void startDebuggerProcess() throws ExecutionException;

  public abstract @NotNull BaseProcessHandler<?> getProcessHandler();

  /** The program's standard input, or null when the driver does not give it. */
  public abstract @Nullable OutputStream getProcessInput();

  // loading and running the program

  public abstract @NotNull Inferior loadForLaunch(@NotNull GeneralCommandLine commandLine, @NotNull String architecture) throws ExecutionException;

  public abstract @NotNull Inferior loadForAttach(int pid) throws ExecutionException;

  public abstract @NotNull Inferior loadForRemote(@NotNull String connection, @Nullable File symbolFile, @Nullable File sysroot,
                                                  @NotNull List<PathMapping> pathMappings) throws ExecutionException;

  public abstract void resume() throws ExecutionException;

  /** Stops the running program (handleInterrupted follows); false when it is not running. */
  public abstract boolean interrupt() throws ExecutionException;

  /** Steps over the line (in a frame without line information, the instruction). */
  public abstract void stepOver(boolean instruction) throws ExecutionException;

  /** Steps into the line (in a frame without line information, the instruction); forced: into functions without it too. */
  public abstract void stepInto(boolean force, boolean instruction) throws ExecutionException;

  /** Runs until the frame returns to its caller. */
  public abstract void stepOut(long threadId, int frameIndex) throws ExecutionException;

  /** Continues at the line (or address) of the thread's function; stops there. */
  public abstract void jumpToLine(long threadId, @NotNull String path, int line) throws ExecutionException, DebuggerCommandException;

  public abstract void jumpToAddress(long threadId, @NotNull Address address) throws ExecutionException, DebuggerCommandException;

  /** Lets the program go on by itself (handleDetached follows). */
  public abstract void detach() throws ExecutionException;

  /** Disconnects from a remote target, which goes on by itself (handleDisconnected follows). */
  public abstract void disconnect() throws ExecutionException;

  /** Ends the debugger (and the program it launched). */
  public abstract void terminate() throws ExecutionException;

  // breakpoints and watchpoints

  public @NotNull LLBreakpoint addBreakpoint(@NotNull String path, int line) throws ExecutionException, DebuggerCommandException {
    return addBreakpoint(path, line, null);
  }

  public abstract @NotNull LLBreakpoint addBreakpoint(@NotNull String path, int line, @Nullable String condition)
    throws ExecutionException, DebuggerCommandException;

  public abstract @NotNull LLBreakpoint addAddressBreakpoint(@NotNull Address address, @Nullable String condition)
    throws ExecutionException, DebuggerCommandException;

  public @NotNull LLBreakpoint addSymbolicBreakpoint(@NotNull String symbol) throws ExecutionException, DebuggerCommandException {
    return addSymbolicBreakpoint(symbol, null);
  }

  public abstract @NotNull LLBreakpoint addSymbolicBreakpoint(@NotNull String symbol, @Nullable String condition)
    throws ExecutionException, DebuggerCommandException;

  /** Stops where C++ exceptions are thrown (or caught); the number of the breakpoint. */
  public abstract int addExceptionBreakpoint(boolean caught) throws ExecutionException, DebuggerCommandException;

  public abstract void removeCodepoints(@NotNull List<Integer> ids) throws ExecutionException;

  public @NotNull LLWatchpoint addWatchpoint(long threadId, int frameIndex, @NotNull LLValue value, @NotNull String expression,
                                             @NotNull LLWatchpoint.Lifetime lifetime, @NotNull LLWatchpoint.AccessType accessType)
    throws ExecutionException, DebuggerCommandException {
    return addWatchpoint(threadId, frameIndex, value, expression, lifetime, accessType, null);
  }

  public abstract @NotNull LLWatchpoint addWatchpoint(long threadId, int frameIndex, @NotNull LLValue value, @NotNull String expression,
                                                      @NotNull LLWatchpoint.Lifetime lifetime, @NotNull LLWatchpoint.AccessType accessType,
                                                      @Nullable String condition) throws ExecutionException, DebuggerCommandException;

  public void removeWatchpoint(@NotNull List<Integer> ids) throws ExecutionException {
    removeCodepoints(ids);
  }

  // threads, frames, values

  public abstract @NotNull List<LLThread> getThreads() throws ExecutionException, DebuggerCommandException;

  public abstract @NotNull ResultList<LLFrame> getFrames(@NotNull LLThread thread, int from, int count, boolean untilFirstLineWithCode)
    throws ExecutionException, DebuggerCommandException;

  /** The arguments, then the locals of the frame. */
  public abstract @NotNull List<LLValue> getVariables(long threadId, int frameIndex) throws ExecutionException, DebuggerCommandException;

  public abstract @NotNull ResultList<LLValue> getVariableChildren(@NotNull LLValue value, int from, int count)
    throws ExecutionException, DebuggerCommandException;

  public abstract @NotNull Integer getChildrenCount(@NotNull LLValue value) throws ExecutionException, DebuggerCommandException;

  public abstract @NotNull LLValueData getData(@NotNull LLValue value) throws ExecutionException, DebuggerCommandException;

  public abstract void setValue(@NotNull LLValue value, @NotNull String expression) throws ExecutionException, DebuggerCommandException;

  public @NotNull LLValue evaluate(long threadId, int frameIndex, @NotNull String expression) throws ExecutionException, DebuggerCommandException {
    return evaluate(threadId, frameIndex, expression, null);
  }

  public @NotNull LLValue evaluate(@NotNull LLThread thread, @NotNull LLFrame frame, @NotNull String expression)
    throws ExecutionException, DebuggerCommandException {
    return evaluate(thread.getId(), frame.getIndex(), expression);
  }

  /** The value of the expression in the frame, in the language (null: the frame's). */
  public abstract @NotNull LLValue evaluate(long threadId, int frameIndex, @NotNull String expression, @Nullable DebuggerLanguage language)
    throws ExecutionException, DebuggerCommandException;

  public abstract @NotNull List<LLValue> getRegisters(@NotNull LLThread thread, @NotNull LLFrame frame)
    throws ExecutionException, DebuggerCommandException;

  /** The bytes of the program's memory from the address, or null when it cannot be read. */
  public abstract byte @Nullable [] readMemory(@NotNull Address address, int size) throws ExecutionException;

  /** The instructions of the function whose code holds the address: the address of each and its text. */
  public abstract @NotNull List<Pair<Address, String>> disassembleFunction(@NotNull Address address)
    throws ExecutionException, DebuggerCommandException;

  // the debugger's console

  public void executeInterpreterCommand(@NotNull String command) throws ExecutionException, DebuggerCommandException {
    executeInterpreterCommand(-1, -1, command);
  }

  /** Runs a command typed in the debugger's console, in the frame (none: thread -1); its output goes to handleDebuggerOutput. */
  public abstract void executeInterpreterCommand(long threadId, int frameIndex, @NotNull String command)
    throws ExecutionException, DebuggerCommandException;

  /** The words that complete the command at the caret. */
  public abstract @NotNull ResultList<String> completeConsoleCommand(@NotNull String command, int caret)
    throws ExecutionException, DebuggerCommandException;

  public abstract @NotNull ShellCommandResult executeShellCommand(@NotNull String executable, @NotNull List<String> parameters,
                                                                  @Nullable String workingDirectory, int timeoutSeconds)
    throws ExecutionException;

  /** Stepping into a line skips the functions whose names match one of the patterns (regular expressions). */
  public abstract void setStepFilters(@NotNull List<String> functionPatterns) throws ExecutionException;

  /** The prompt of the debugger's console. */
  public abstract @NotNull String getPrompt();
}
