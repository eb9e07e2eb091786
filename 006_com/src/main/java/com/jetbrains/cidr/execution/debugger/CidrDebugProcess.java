/*
 * Runs a C/C++ program under a debugger driver, as an IntelliJ debug session, for a program that
 * is launched, attached to, or reached on a remote target. Every driver call goes through
 * postCommand, which runs commands one at a time on a single daemon thread and reports each
 * outcome through a future; await blocks on such a future for up to 60 seconds. The driver's
 * events come back through the Handler methods. They turn stops into suspend contexts, count
 * breakpoint hits to decide whether a hit suspends, and print the program's output to the session
 * console and the debugger's output to a second console. The flags myRunning, myStopping and
 * myExitCode are shared between the event handlers and stop(). handleExited ends the fake process
 * handler, shuts down the command thread, and then stops the session.
 */
package com.jetbrains.cidr.execution.debugger;

import com.intellij.cidr.debugger.shared.rpc.CidrDebuggerConsoleRemoteApi;
import com.intellij.cidr.debugger.shared.rpc.ShowInMemoryRemoteApi;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.console.LanguageConsoleImpl;
import com.intellij.execution.console.LanguageConsoleView;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.icons.AllIcons;
import com.intellij.lang.Language;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.XAlternativeSourceHandler;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.ui.XDebugTabLayouter;
import com.jetbrains.cidr.ArchitectureType;
import com.jetbrains.cidr.execution.CidrDebuggerBundle;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerCommandException;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerSourceFileHash;
import com.jetbrains.cidr.execution.debugger.backend.LLBreakpoint;
import com.jetbrains.cidr.execution.debugger.backend.LLFrame;
import com.jetbrains.cidr.execution.debugger.backend.LLThread;
import com.jetbrains.cidr.execution.debugger.backend.LLValueData;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrBreakpointProperties;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrCodepointHandler;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrWatchpointHandler;
import com.jetbrains.cidr.execution.debugger.memory.Address;
import com.jetbrains.cidr.execution.debugger.memory.CidrMemoryDoc;
import com.jetbrains.cidr.execution.debugger.memory.CidrMemoryView;
import com.jetbrains.cidr.execution.debugger.remote.CidrRemoteDebugParameters;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The debug process of a C/C++ program (launched, attached to, or on a remote target), over a debugger driver. The
 * driver's commands run one at a time on a thread of the process (postCommand); the driver's events pause the session
 * (a breakpoint's hit count and suspend policy decide whether a hit suspends), print the program's output and the
 * debugger's messages, and end the session with the debugger. The session's tab holds the program's console, the
 * debugger's console and the memory view.
 */
public class CidrDebugProcess extends XDebugProcess implements DebuggerDriver.Handler, UserDataHolder {
  public static final Key<Boolean> THROW_ON_FRAME_COLLECTION = Key.create("THROW_ON_FRAME_COLLECTION");

  /** Work with the driver, run on the process's command thread. */
  public interface DebuggerCommand<T> {
    /**
     * Both declared exceptions are passed on to the command's future without being logged; any
     * other throwable is also recorded in getCommandErrors.
     */
    T call(@NotNull DebuggerDriver driver) throws ExecutionException, DebuggerCommandException;
  }

  public interface VoidDebuggerCommand {
    void run(@NotNull DebuggerDriver driver) throws ExecutionException, DebuggerCommandException;
  }

  /** What a session debugs, loaded into the driver and started once the breakpoints are set. */
  public abstract static class Target {
    /**
     * Called once, from the constructor, after the step filters are set; the inferior it returns
     * is started only later, by sessionInitialized.
     */
    abstract @NotNull DebuggerDriver.Inferior load(@NotNull DebuggerDriver driver) throws ExecutionException;

    /** Ends the debugging: the debugger ends (with the program it launched). */
    void stop(@NotNull DebuggerDriver driver) throws ExecutionException {
      driver.terminate();
    }

    /** What the console tells when the program ends. */
    @NotNull String finished(@NotNull DebuggerDriver.ExitStatus status) {
      return "\n" + CidrDebuggerBundle.message("debug.console.finished", String.valueOf(status.exitCode)) + "\n";
    }
  }

  /** The program of the command line (its executable, parameters, environment and folder), launched. */
  public static @NotNull Target launch(@NotNull GeneralCommandLine commandLine) {
    return new Target() {
      @Override
      @NotNull DebuggerDriver.Inferior load(@NotNull DebuggerDriver driver) throws ExecutionException {
        // The program is loaded for the architecture of the machine the IDE runs on.
        return driver.loadForLaunch(commandLine, ArchitectureType.forThisMachine().getId());
      }
    };
  }

  /** A running process of this machine, attached to; ending the session detaches from it. */
  public static @NotNull Target attach(int pid) {
    return new Target() {
      @Override
      @NotNull DebuggerDriver.Inferior load(@NotNull DebuggerDriver driver) throws ExecutionException {
        return driver.loadForAttach(pid);
      }

      @Override
      void stop(@NotNull DebuggerDriver driver) throws ExecutionException {
        // Detaching before terminating lets the attached process keep running after the debugger
        // ends.
        driver.detach();
        driver.terminate();
      }

      @Override
      @NotNull String finished(@NotNull DebuggerDriver.ExitStatus status) {
        return CidrDebuggerBundle.message("debug.console.detached") + "\n";
      }
    };
  }

  /** A program on a remote target (a gdbserver), connected to; ending the session disconnects from it. */
  public static @NotNull Target remote(@NotNull CidrRemoteDebugParameters parameters) {
    return new Target() {
      @Override
      @NotNull DebuggerDriver.Inferior load(@NotNull DebuggerDriver driver) throws ExecutionException {
        return driver.loadForRemote(parameters.getRemoteCommand(), new File(parameters.getSymbolFile()), new File(parameters.getSysroot()), List.of());
      }

      @Override
      void stop(@NotNull DebuggerDriver driver) throws ExecutionException {
        // Disconnecting first leaves the remote program to the remote side instead of ending it
        // through the debugger.
        driver.disconnect();
        driver.terminate();
      }

      @Override
      @NotNull String finished(@NotNull DebuggerDriver.ExitStatus status) {
        return CidrDebuggerBundle.message("debug.console.disconnected") + "\n";
      }
    };
  }

  /** Starts a debug session (named as a run is) of the target with the debugger of the configuration. */
  public static @NotNull XDebugSession startSession(@NotNull Project project, @NotNull String name, @NotNull DebuggerDriverConfiguration configuration,
                                                    @NotNull Target target, XDebugSessionListener @NotNull ... listeners) throws ExecutionException {
    // The profile has no state and runs nothing; it only gives the environment, and so the session
    // tab, its name.
    RunProfile profile = new RunProfile() {
      @Override
      public @Nullable RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) {
        return null;
      }

      @Override
      public @NotNull String getName() {
        return name;
      }
    };
    ExecutionEnvironment environment = new ExecutionEnvironment(DefaultDebugExecutor.getDebugExecutorInstance(), null, profile, project);
    return XDebuggerManager.getInstance(project).startSession(environment, new XDebugProcessStarter() {
      @Override
      public @NotNull XDebugProcess start(@NotNull XDebugSession session) throws ExecutionException {
        // Listeners are added before the process is built, so they are registered before the
        // constructor loads the target and before any events arrive.
        for (XDebugSessionListener listener : listeners) session.addSessionListener(listener);
        return new CidrDebugProcess(session, configuration, target);
      }
    });
  }

  private final UserDataHolderBase myUserData = new UserDataHolderBase();
  /**
   * A single thread keeps commands in the order they were posted. Being a daemon, it does not keep
   * the JVM alive; after shutdown, new posts are rejected.
   */
  private final ExecutorService myCommands = Executors.newSingleThreadExecutor(r -> {
    Thread thread = new Thread(r, "debugger commands");
    thread.setDaemon(true);
    return thread;
  });
  private final Target myTarget;
  private final String myDebuggerName;
  private final DebuggerDriver myDriver;
  private final DebuggedProcessHandler myProcessHandler = new DebuggedProcessHandler();
  private final ConsoleViewImpl myConsole;
  private final LanguageConsoleImpl myDebuggerConsole;
  private final CidrMemoryView myMemoryView;
  /**
   * Errors are added on the command thread and read from others, hence the synchronized list.
   */
  private final List<Throwable> myCommandErrors = Collections.synchronizedList(new ArrayList<>());
  private final CidrSourceFileLocator mySourceFileLocator = new CidrSourceFileLocator();
  private final CidrCodepointHandler.Line myLineHandler = new CidrCodepointHandler.Line(this);
  private final CidrCodepointHandler.Symbolic mySymbolicHandler = new CidrCodepointHandler.Symbolic(this);
  private final CidrCodepointHandler.Exception myExceptionHandler = new CidrCodepointHandler.Exception(this);
  private final CidrWatchpointHandler myWatchpointHandler = new CidrWatchpointHandler(this);
  /**
   * Hit counts per breakpoint for the whole session. They are incremented on each hit and never
   * reset here.
   */
  private final Map<XBreakpoint<?>, AtomicInteger> myHits = new ConcurrentHashMap<>();
  /**
   * Disassembly documents cached by address, so asking twice for the same address yields the same
   * document.
   */
  private final Map<Address, CidrMemoryDoc<?>> myMemoryDocs = new ConcurrentHashMap<>();
  /**
   * Assigned only when the target's load succeeds; if load throws, the constructor rethrows and
   * the process is never returned.
   */
  private final DebuggerDriver.Inferior myInferior;
  /**
   * Set once an end is requested or expected. stop() returns early on it, and handleExited does
   * not report a crash when it is set.
   */
  private volatile boolean myStopping;
  private volatile boolean myRunning;
  /**
   * Stays 0 unless handleTargetTerminated records the program's exit code; handleExited passes it
   * to the process handler.
   */
  private volatile int myExitCode;

  public CidrDebugProcess(@NotNull XDebugSession session, @NotNull DebuggerDriverConfiguration configuration, @NotNull Target target)
    throws ExecutionException {
    super(session);
    myTarget = target;
    myDebuggerName = configuration.getDriverName();
    Project project = session.getProject();
    // the debugger names the files of a project reached through a link by their real paths
    if (project.getBasePath() != null) {
      try {
        Path base = Path.of(project.getBasePath());
        // When the project base path goes through a symbolic link, its real path differs; the
        // mapping turns the debugger's real paths back into the path the IDE uses.
        if (!base.toRealPath().equals(base)) mySourceFileLocator.addPathMapping(base.toRealPath().toString(), base.toString());
      }
      catch (IOException ignored) {
      }
    }
    myConsole = new ConsoleViewImpl(project, true);
    // Attaching the console makes every text given to myProcessHandler (the program's output and
    // system messages) appear in the session's console.
    myConsole.attachToProcess(myProcessHandler);
    myDebuggerConsole = new LanguageConsoleImpl(project, myDebuggerName, Language.ANY);
    // Each memory view read blocks, through await, until the command thread returns the bytes; a
    // failed read gives null.
    myMemoryView = new CidrMemoryView((address, size) -> readMemory(Address.fromUnsignedLong(address), size));
    List<CidrDebugProcessConfigurator> configurators = CidrDebugProcessConfigurator.EP_NAME.getExtensionList();
    // These extensions run before the driver exists, so they can only act on the process itself.
    configurators.forEach(c -> c.configureBeforeTargetLoaded(this));
    myDriver = configuration.createDriver(this, ArchitectureType.forThisMachine());
    myDriver.setRedirectOutputToFiles(true);
    // Handler processing starts before the debugger process, so events it emits while starting are
    // not missed.
    myDriver.startHandlerProcessing();
    myDriver.startDebuggerProcess();
    try {
      // Step filters are optional, behind a registry flag, and are applied before the target is
      // loaded.
      if (Registry.is("cidr.debugger.stepFilters")) myDriver.setStepFilters(CidrDebuggerSettings.getInstance().getStepFilters());
      myInferior = target.load(myDriver);
    }
    catch (ExecutionException | RuntimeException e) {
      // Marking the process as stopping keeps the debugger's coming exit from being reported as a
      // crash.
      myStopping = true;
      myCommands.shutdown();
      // The debugger process is destroyed only if it is still alive, then the original failure is
      // rethrown to the session starter.
      if (!myDriver.getProcessHandler().isProcessTerminated()) myDriver.getProcessHandler().destroyProcess();
      throw e;
    }
    // This second round of configuration runs after the target has loaded.
    configurators.forEach(c -> c.configure(this));
    session.setPauseActionSupported(true);
    session.addSessionListener(new XDebugSessionListener() {
      @Override
      public void sessionResumed() {
        myDebuggerConsole.setPrompt("");
      }
    });
  }

  @Override
  public void sessionInitialized() {
    CidrDebugProcessConfigurator.EP_NAME.getExtensionList().forEach(c -> c.configureAfterSessionCreated(this));
    // Starting the program is posted rather than run inline, so it is queued after any commands
    // (such as breakpoint additions) posted earlier.
    postCommand(driver -> {
      myInferior.start();
      return null;
    }).whenComplete((result, error) -> {
      if (error == null) return;
      myProcessHandler.notifyTextAvailable(errorText(error) + "\n", ProcessOutputTypes.SYSTEM);
      getSession().stop();
    });
  }

  /** The driver; for tests. */
  public @NotNull DebuggerDriver getDriverInTests() {
    return myDriver;
  }

  /** The unexpected errors of the commands so far (each was logged). */
  public @NotNull List<Throwable> getCommandErrors() {
    // A copy, so callers can iterate it while more errors are added.
    return new ArrayList<>(myCommandErrors);
  }

  public @NotNull CidrSourceFileLocator getSourceFileLocator() {
    return mySourceFileLocator;
  }

  /** The debugger's console (commands of the debugger typed by the user and its output). */
  public @NotNull LanguageConsoleView getDebuggerConsole() {
    return myDebuggerConsole;
  }

  // commands

  /** Runs the command on the command thread, after those posted before. */
  public <T> @NotNull CompletableFuture<T> postCommand(@NotNull DebuggerCommand<T> command) {
    CompletableFuture<T> result = new CompletableFuture<>();
    try {
      // The future is completed on the command thread. Callers that add stages to it without
      // awaiting never block the posting thread.
      myCommands.execute(() -> {
        try {
          result.complete(command.call(myDriver));
        }
        catch (ProcessCanceledException e) {
          CancellationException cancelled = new CancellationException("cancelled");
          cancelled.initCause(e);
          result.completeExceptionally(cancelled);
        }
        catch (ExecutionException | DebuggerCommandException e) {
          result.completeExceptionally(e);
        }
        catch (Throwable t) {
          myCommandErrors.add(t);
          CidrDebuggerLog.LOG.error(t);
          result.completeExceptionally(t);
        }
      });
    }
    catch (java.util.concurrent.RejectedExecutionException e) {
      result.completeExceptionally(new ExecutionException("the debug session has ended"));
    }
    return result;
  }

  public @NotNull CompletableFuture<Void> postCommand(@NotNull VoidDebuggerCommand command) {
    return postCommand(driver -> {
      command.run(driver);
      return null;
    });
  }

  /** The result of the command, waited for on a thread other than the command thread. */
  public <T> T await(@NotNull CompletableFuture<T> future) throws DebuggerCommandException, ExecutionException {
    try {
      // Waits at most 60 seconds. Calling this from inside a command would wait on a command
      // queued behind the current one, so it would only end by timing out.
      return future.get(60, TimeUnit.SECONDS);
    }
    catch (java.util.concurrent.ExecutionException e) {
      // Driver errors are rethrown as they are; any other cause is rethrown as an
      // ExecutionException, wrapped if needed.
      if (e.getCause() instanceof DebuggerCommandException dce) throw dce;
      throw e.getCause() instanceof ExecutionException ee ? ee : new ExecutionException(e.getCause());
    }
    catch (Exception e) {
      // A timeout or an interruption also becomes an ExecutionException.
      throw new ExecutionException(e);
    }
  }

  /** What the user is told of a command's failure: the debugger's message, else that it failed. */
  public @NotNull String errorText(@NotNull Throwable error) {
    // Stages built on a future report its failure wrapped in a CompletionException, so the cause
    // is used when there is one.
    Throwable e = error instanceof java.util.concurrent.CompletionException && error.getCause() != null ? error.getCause() : error;
    return e instanceof DebuggerCommandException ? e.getMessage() : CidrDebuggerBundle.message("debug.execution.exception");
  }

  private byte @Nullable [] readMemory(@NotNull Address address, int size) {
    try {
      // The cast picks the value-returning overload of postCommand; any failure gives null rather
      // than an exception.
      return await(postCommand((DebuggerCommand<byte[]>)driver -> driver.readMemory(address, size)));
    }
    catch (DebuggerCommandException | ExecutionException e) {
      return null;
    }
  }

  // what the session asks

  @Override
  protected @NotNull ProcessHandler doGetProcessHandler() {
    return myProcessHandler;
  }

  @Override
  public @NotNull ExecutionConsole createConsole() {
    return myConsole;
  }

  @Override
  public @NotNull XDebugTabLayouter createTabLayouter() {
    return new XDebugTabLayouter() {
      @Override
      public void registerAdditionalContent(@NotNull RunnerLayoutUi ui) {
        ui.addContent(ui.createContent(CidrDebuggerConsoleRemoteApi.DEBUGGER_CONSOLE_CONTENT_ID, myDebuggerConsole.getComponent(), myDebuggerName,
                                       AllIcons.Debugger.Console, myDebuggerConsole.getPreferredFocusableComponent()), 0, PlaceInGrid.center, false);
        ui.addContent(ui.createContent(ShowInMemoryRemoteApi.MEMORY_VIEW_CONTENT_ID, myMemoryView, "Memory", null, myMemoryView),
                      0, PlaceInGrid.center, false);
      }
    };
  }

  @Override
  public XBreakpointHandler<?> @NotNull [] getBreakpointHandlers() {
    return new XBreakpointHandler<?>[]{myLineHandler, mySymbolicHandler, myExceptionHandler, myWatchpointHandler};
  }

  @Override
  public @NotNull XDebuggerEvaluator getEvaluator() {
    return getSession().getCurrentStackFrame() instanceof CidrStackFrame frame ? frame.getEvaluator() : new CidrEvaluator(this, null);
  }

  @Override
  public @NotNull XAlternativeSourceHandler getAlternativeSourceHandler() {
    return frame -> frame instanceof CidrStackFrame cidrFrame ? cidrFrame.getDisasmPosition() : null;
  }

  public boolean supportsJumpToLine() {
    return true;
  }

  public boolean supportsWatchpoints() {
    return true;
  }

  public boolean supportsDebuggingForkedProcess() {
    return true;
  }

  /** Whether the program runs (it is not paused). */
  public boolean isTargetRunning() {
    return myRunning;
  }

  @Override
  public void startPausing() {
    postCommand(driver -> {
      driver.interrupt();
      return null;
    });
  }

  @Override
  public void resume(@Nullable XSuspendContext context) {
    postCommand(driver -> {
      driver.resume();
      return null;
    });
  }

  @Override
  public void startStepOver(@Nullable XSuspendContext context) {
    // When the top frame has no source file, the step goes by instruction; when it has one, by
    // line.
    boolean instruction = !hasSources(context);
    postCommand(driver -> {
      driver.stepOver(instruction);
      return null;
    });
  }

  @Override
  public void startStepInto(@Nullable XSuspendContext context) {
    boolean instruction = !hasSources(context);
    postCommand(driver -> {
      driver.stepInto(false, instruction);
      return null;
    });
  }

  @Override
  public void startForceStepInto(@Nullable XSuspendContext context) {
    boolean instruction = !hasSources(context);
    postCommand(driver -> {
      driver.stepInto(true, instruction);
      return null;
    });
  }

  /** Out of the frame: from a frame with sources, out to the nearest caller with sources. */
  @Override
  public void startStepOut(@Nullable XSuspendContext context) {
    // Without a CidrSuspendContext there is no thread to step, so nothing is posted.
    CidrExecutionStack stack = context instanceof CidrSuspendContext c ? c.getActiveExecutionStack() : null;
    if (stack == null) return;
    postCommand(driver -> {
      int frame = 0;
      // Example: frame 0 has sources, frame 1 does not, and frame 2 does. The loop stops at frame
      // 2 and passes 1, so the step leaves both frame 0 and frame 1. If no caller in the first 256
      // frames has sources, or the top frame has none, 0 is passed and only the top frame is left.
      if (stack.getTopFrame().hasSourceFile()) {
        for (LLFrame each : driver.getFrames(stack.getThread(), 0, 256, false).list) {
          if (each.getIndex() > 0 && mySourceFileLocator.findFile(each.getFile()) != null) {
            frame = each.getIndex() - 1;
            break;
          }
        }
      }
      driver.stepOut(stack.getThread().getId(), frame);
      return null;
    });
  }

  private static boolean hasSources(@Nullable XSuspendContext context) {
    // A missing or foreign context counts as having sources, so stepping defaults to stepping by
    // line.
    return !(context instanceof CidrSuspendContext c) || c.getActiveExecutionStack().getTopFrame().hasSourceFile();
  }

  /** Continues the thread at the line of the file (or the instruction of a memory document's line); it stops there. */
  public boolean jumpToLine(@NotNull LLThread thread, @NotNull VirtualFile file, int line) {
    CidrMemoryDoc<?> doc = fileToMemoryDoc(file);
    Address address = doc == null ? null : doc.getAddress(line);
    // A memory document line with no instruction address cannot be jumped to; false is returned
    // and nothing is posted.
    if (doc != null && address == null) return false;
    // The session is marked resumed before the jump is posted, since the thread runs until it
    // stops at the target line.
    getSession().sessionResumed();
    postCommand(driver -> {
      if (address != null) driver.jumpToAddress(thread.getId(), address);
      else driver.jumpToLine(thread.getId(), mySourceFileLocator.toDebuggerPath(file.getPath()), line);
      return null;
    });
    return true;
  }

  /** The words that complete a command of the debugger's console at the caret. */
  public @NotNull DebuggerDriver.ResultList<String> completeConsoleCommand(@NotNull String command, int caret, @NotNull ProgressIndicator indicator) {
    try {
      // On failure or timeout, the completion list is empty rather than an error.
      return await(postCommand((DebuggerCommand<DebuggerDriver.ResultList<String>>)driver -> driver.completeConsoleCommand(command, caret)));
    }
    catch (DebuggerCommandException | ExecutionException e) {
      return new DebuggerDriver.ResultList<>(List.of(), false);
    }
  }

  /** The memory document the file is, or null. */
  public @Nullable CidrMemoryDoc<?> fileToMemoryDoc(@NotNull VirtualFile file) {
    // A memory document that belongs to another debug process gives null.
    return file instanceof CidrMemoryDoc<?> doc && doc.getProcess() == this ? doc : null;
  }

  /** The place of the address in the disassembly of its function. */
  @NotNull CidrMemoryDoc.AddressPosition getDisasmPosition(@NotNull Address address) {
    return new CidrMemoryDoc.AddressPosition(myMemoryDocs.computeIfAbsent(address, a -> new CidrMemoryDoc.Disassembly(this, a)), address);
  }

  /** Ends the debugging as the target asks (the debugger detaches, disconnects, or ends with the program) and waits for it. */
  @Override
  public void stop() {
    // Repeated calls (including the one from the process handler's destroy) do nothing once
    // stopping has started or the process has ended.
    if (myStopping || myProcessHandler.isProcessTerminated()) return;
    myStopping = true;
    try {
      // Waits for the target's own way of ending; if that fails or times out, the debugger process
      // is destroyed instead.
      await(postCommand(driver -> {
        myTarget.stop(driver);
        return null;
      }));
    }
    catch (DebuggerCommandException | ExecutionException e) {
      // the debugger did not end as asked: it is ended
      if (!myDriver.getProcessHandler().isProcessTerminated()) myDriver.getProcessHandler().destroyProcess();
    }
  }

  // the driver's events

  @Override
  public void handleRunning() {
    // Cleared again by each stop event, so isTargetRunning stays true between a run event and the
    // next stop.
    myRunning = true;
    myDebuggerConsole.setPrompt("");
  }

  @Override
  public void handleBreakpoint(@NotNull DebuggerDriver.StopPlace stopPlace, int breakpointNumber) {
    // Breakpoint numbers are looked up among line breakpoints first, then symbolic ones.
    XBreakpoint<?> breakpoint = myLineHandler.findBreakpoint(breakpointNumber);
    if (breakpoint == null) breakpoint = mySymbolicHandler.findBreakpoint(breakpointNumber);
    // A failed condition is shown on a line breakpoint's icon, but the stop is still handled as a
    // hit.
    if (stopPlace.conditionError != null && breakpoint instanceof XLineBreakpoint<?> line) {
      getSession().updateBreakpointPresentation(line, AllIcons.Debugger.Db_verified_breakpoint, stopPlace.conditionError);
    }
    // A stop at a breakpoint that neither handler knows pauses the session with no breakpoint
    // attached.
    if (breakpoint == null) paused(new CidrSuspendContext(this, stopPlace, null, null, false));
    else codepointHit(breakpoint, stopPlace);
  }

  @Override
  public void handleWatchpoint(@NotNull DebuggerDriver.StopPlace stopPlace, int watchpointNumber) {
    XBreakpoint<?> watchpoint = myWatchpointHandler.findBreakpoint(watchpointNumber);
    if (watchpoint == null) paused(new CidrSuspendContext(this, stopPlace, null, null, false));
    else codepointHit(watchpoint, stopPlace);
  }

  /** A hit suspends when its hit count says so and its suspend policy does; it is logged as it asks. */
  private void codepointHit(@NotNull XBreakpoint<?> breakpoint, @NotNull DebuggerDriver.StopPlace stopPlace) {
    myRunning = false;
    // The count is incremented before it is checked, so the first hit is seen as 1.
    int hits = myHits.computeIfAbsent(breakpoint, b -> new AtomicInteger()).incrementAndGet();
    // Only CIDR breakpoint properties can skip a hit. A skipped hit resumes the program without
    // evaluating the log expression or telling the session.
    if (breakpoint.getProperties() instanceof CidrBreakpointProperties<?> properties && !properties.suspendsOnHit(hits)) {
      resumeQuietly();
      return;
    }
    String logExpression = breakpoint.getLogExpression();
    // Example: the log expression "x" with value 5 gives "x = 5". A failed evaluation puts the
    // error text after the "=" instead.
    String logged = logExpression == null ? null : logExpression + " = " + evaluateQuietly(stopPlace, logExpression);
    // breakpointReached returns true when the session suspends. Then the debugger's prompt is
    // shown; otherwise the program is resumed.
    if (getSession().breakpointReached(breakpoint, logged, new CidrSuspendContext(this, stopPlace, null, null, false))) prompt();
    else resumeQuietly();
  }

  private @NotNull String evaluateQuietly(@NotNull DebuggerDriver.StopPlace place, @NotNull String expression) {
    try {
      return await(postCommand(driver -> {
        // The expression is evaluated in the thread and frame where the program stopped; the call
        // blocks for up to 60 seconds through await.
        LLValueData data = driver.getData(driver.evaluate(place.thread.getId(), place.frame.getIndex(), expression));
        return data.getPresentableValue();
      }));
    }
    catch (DebuggerCommandException | ExecutionException e) {
      return errorText(e);
    }
  }

  /** Lets the program go on, with no pause or resume of the session. */
  private void resumeQuietly() {
    // Unlike resume(), this is used where the session was never paused, so the session gets no
    // event of its own.
    postCommand(driver -> {
      driver.resume();
      return null;
    });
  }

  @Override
  public void handleException(@NotNull DebuggerDriver.StopPlace stopPlace, @NotNull Address exceptionAddress, @Nullable String exceptionFile,
                              @Nullable DebuggerSourceFileHash exceptionHash, int exceptionLine, @NotNull String description) {
    // The exception's address, file, line and description are not used; the pause is labelled only
    // with the bundle's exception texts.
    paused(new CidrSuspendContext(this, stopPlace, CidrDebuggerBundle.message("debug.exception.node"),
                                  CidrDebuggerBundle.message("debug.exception.breakpoint"), true));
  }

  @Override
  public void handleSignal(@NotNull DebuggerDriver.StopPlace stopPlace, @NotNull String signal, @NotNull String meaning) {
    paused(new CidrSuspendContext(this, stopPlace, CidrDebuggerBundle.message("debug.signal.node"), signal, true));
  }

  @Override
  public void handleInterrupted(@NotNull DebuggerDriver.StopPlace stopPlace) {
    paused(new CidrSuspendContext(this, stopPlace, null, null, false));
  }

  /**
   * Every plain stop clears the running flag, moves the session to the new position, and shows the
   * debugger's prompt.
   */
  private void paused(@NotNull CidrSuspendContext context) {
    myRunning = false;
    getSession().positionReached(context);
    prompt();
  }

  private void prompt() {
    // The prompt is shown only while paused; it is cleared again on running, on resume, and on
    // exit.
    myDebuggerConsole.setPrompt(myDriver.getPrompt());
  }

  @Override
  public void handleTargetTerminated(@NotNull DebuggerDriver.ExitStatus exitStatus) {
    myRunning = false;
    // The code is kept so that handleExited can report it when the debugger itself ends.
    myExitCode = exitStatus.exitCode;
    myProcessHandler.notifyTextAvailable(myTarget.finished(exitStatus), ProcessOutputTypes.SYSTEM);
    // Set before terminate is posted, so the debugger's exit that follows is not taken for a
    // crash.
    myStopping = true;
    postCommand(driver -> {
      driver.terminate();
      return null;
    });
  }

  /** The debugger ended: so does the session; when nobody asked it to, the user is told that it crashed. */
  @Override
  public void handleExited(int exitCode) {
    myRunning = false;
    if (!myStopping) {
      // Exit codes above 128 are read as 128 plus a signal number. For example, 139 gives signal
      // 11, which is "SIGSEGV" in the table. Codes whose signal is not in the table (such as 144)
      // get no signal text.
      String signal = exitCode > 128 && exitCode - 128 < SIGNALS.length ? " (interrupted by signal " + (exitCode - 128) + ": " + SIGNALS[exitCode - 128] + ")" : "";
      new Notification("CidrDebugger", myDebuggerName, CidrDebuggerBundle.message("debug.process.crashed", String.valueOf(exitCode), signal), NotificationType.ERROR)
        .notify(getSession().getProject());
    }
    myStopping = true;
    myDebuggerConsole.setPrompt("");
    // The program's console reports the program's exit code, or 0 if the program never terminated.
    myProcessHandler.terminated(myExitCode);
    // Commands posted from here on fail at once instead of waiting for a debugger that is gone.
    myCommands.shutdown();
    // a session whose target did not load never started
    if (myInferior != null) getSession().stop();
  }

  /**
   * Indexed by signal number; index 0 is empty because no signal has number 0.
   */
  private static final String[] SIGNALS = {"", "SIGHUP", "SIGINT", "SIGQUIT", "SIGILL", "SIGTRAP", "SIGABRT", "SIGBUS", "SIGFPE", "SIGKILL",
    "SIGUSR1", "SIGSEGV", "SIGUSR2", "SIGPIPE", "SIGALRM", "SIGTERM"};

  @Override
  public void handleAttached(int pid) {
    myProcessHandler.notifyTextAvailable(CidrDebuggerBundle.message("debug.console.attached", String.valueOf(pid)) + "\n", ProcessOutputTypes.SYSTEM);
  }

  @Override
  public void handleConnected(@NotNull String connection) {
    myProcessHandler.notifyTextAvailable(CidrDebuggerBundle.message("debug.console.connected", connection) + "\n", ProcessOutputTypes.SYSTEM);
  }

  @Override
  public void handleDetached() {
    myProcessHandler.notifyTextAvailable(CidrDebuggerBundle.message("debug.console.detached") + "\n", ProcessOutputTypes.SYSTEM);
  }

  @Override
  public void handleDisconnected() {
    myProcessHandler.notifyTextAvailable(CidrDebuggerBundle.message("debug.console.disconnected") + "\n", ProcessOutputTypes.SYSTEM);
  }

  @Override
  public void handleBreakpointUpdated(@NotNull LLBreakpoint breakpoint) {
    myLineHandler.breakpointUpdated(breakpoint);
  }

  @Override
  public void handleDebuggerOutput(@NotNull String text, @NotNull Key type) {
    // Standard error from the debugger is shown as error output; everything else is shown as
    // normal output.
    myDebuggerConsole.print(text, type == ProcessOutputTypes.STDERR ? ConsoleViewContentType.ERROR_OUTPUT : ConsoleViewContentType.NORMAL_OUTPUT);
  }

  @Override
  public void handleTargetOutput(@NotNull String text, @NotNull Key type) {
    // The program's output keeps its output type (stdout, stderr or system) in the session's
    // console.
    myProcessHandler.notifyTextAvailable(text, type);
  }

  // user data

  @Override
  public <T> @Nullable T getUserData(@NotNull Key<T> key) {
    return myUserData.getUserData(key);
  }

  @Override
  public <T> void putUserData(@NotNull Key<T> key, @Nullable T value) {
    myUserData.putUserData(key, value);
  }

  /** The process the session debugs: its output is the program's; destroying it ends the debugging. */
  private final class DebuggedProcessHandler extends ProcessHandler {
    @Override
    protected void destroyProcessImpl() {
      // Destroying the process from the UI goes through the same target-dependent stop as the
      // session does.
      CidrDebugProcess.this.stop();
    }

    @Override
    public @Nullable OutputStream getProcessInput() {
      // What the user types into the program's console goes to the stream the driver provides for
      // the program.
      return myDriver.getProcessInput();
    }

    void terminated(int exitCode) {
      // This exposes the protected termination notice to the enclosing class, which calls it once
      // the debugger has exited.
      notifyProcessTerminated(exitCode);
    }
  }
}
