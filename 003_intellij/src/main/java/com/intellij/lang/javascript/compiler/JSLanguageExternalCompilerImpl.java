/*
 * Runs compile requests and fire-and-forget commands on one daemon worker thread, starting the
 * compiler process with the first one that needs it. Each request waits a bounded time for its
 * answer. A compile first tries the cache, then lets the info update the shared stamp map and
 * build a command, sends it, and turns the JSON answer into messages. It may then cache those
 * messages and hand them to the tool window on the event thread. The state goes from NOT_STARTED
 * to RUNNING, and to ERROR_OR_TIMEOUT on a failed start, an ended process or a timeout. From there
 * ensureStarted refuses to start again, so later compiles that need the process get an error
 * message.
 */
package com.intellij.lang.javascript.compiler;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.lang.javascript.compiler.protocol.JSLanguageCompilerAnswer;
import com.intellij.lang.javascript.compiler.protocol.JSLanguageCompilerCommand;
import com.intellij.lang.javascript.compiler.protocol.JSLanguageCompilerProtocol;
import com.intellij.lang.javascript.compiler.ui.JSLanguageCompilerToolWindowManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An external compiler over a protocol: the process starts with the first command; commands go one at a time (the
 * protocol keeps one callback per command name), each waiting for its answer. Results of single-file compiles are cached
 * by the info's key with the files' compile stamps. A process that cannot start, ends, or does not answer in time puts
 * the compiler in the error state (the compiler service then makes a new one).
 */
public class JSLanguageExternalCompilerImpl implements JSLanguageExternalCompiler {
  public static final Logger LOGGER = Logger.getInstance("#com.intellij.lang.javascript.compiler.JSLanguageExternalCompilerImpl");

  /**
   * Bounds each wait in send. A compile that gets no answer in this many seconds returns an error
   * message naming the count and moves the compiler to the error state.
   */
  private static final int ANSWER_TIMEOUT_SECONDS = 60;

  @NotNull private final JSLanguageCompilerProtocol myProtocol;
  @Nullable private final JSLanguageCompilerToolWindowManager myToolWindowManager;
  /**
   * A single worker runs every compile and command one after another in submit order, which is
   * what lets the two maps below go without locks. The daemon flag keeps this thread from holding
   * the JVM open.
   */
  private final ExecutorService myExecutor = Executors.newSingleThreadExecutor(r -> {
    Thread thread = new Thread(r, "JavaScript language compiler");
    thread.setDaemon(true);
    return thread;
  });
  private final Gson myGson = new Gson();

  // touched on the executor's thread only
  private final Map<String, Long> myCompileTimeStamps = new HashMap<>();
  /**
   * Results by the info's cache key; each later compile with the same key that asks to save
   * replaces the entry, error results included.
   */
  private final Map<String, JSLanguageCompilerResultContainer> myCache = new HashMap<>();

  /**
   * Volatile because getState and compile read it on callers' threads, while the worker, the
   * process listener and dispose write it.
   */
  private volatile State myState = State.NOT_STARTED;
  private volatile ProcessHandler myProcessHandler;

  public JSLanguageExternalCompilerImpl(@NotNull Project project,
                                        @NotNull JSLanguageCompilerProtocol protocol,
                                        @Nullable JSLanguageCompilerToolWindowManager toolWindowManager) {
    myProtocol = protocol;
    myToolWindowManager = toolWindowManager;
  }

  @NotNull
  @Override
  public State getState() {
    return myState;
  }

  @Nullable
  @Override
  public Future<JSLanguageCompilerResultContainer> compile(@NotNull final JSLanguageCompileInfo info) {
    // A disposed compiler queues nothing and returns null, as the interface allows.
    if (myState == State.DISPOSED) return null;
    return myExecutor.submit(() -> doCompile(info));
  }

  @Override
  public void sendCommandToCompiler(@NotNull final JSLanguageCompilerCommand command) {
    if (myState == State.DISPOSED) return;
    myExecutor.submit(() -> {
      // The command goes out only if the process is running or can be started now; otherwise it is
      // dropped without any message.
      if (ensureStarted()) send(command);
    });
  }

  @NotNull
  private JSLanguageCompilerResultContainer doCompile(@NotNull JSLanguageCompileInfo info) {
    String key = info.getCacheKey();
    // A cache hit needs both a key and the info's approval of the current stamps. If no entry is
    // stored under the key, the compile goes on as usual.
    if (key != null && info.shouldGetValueFromCache(myCompileTimeStamps)) {
      JSLanguageCompilerResultContainer cached = myCache.get(key);
      if (cached != null) {
        LOGGER.debug("Compile result from cache " + info);
        return cached;
      }
    }
    // The info records its stamps before the send, so a compile that fails or times out still
    // leaves the new stamps in the map.
    JSLanguageCompilerCommand command = info.updateCompileTimeStampsAndReturnCommand(myCompileTimeStamps);
    JSLanguageCompilerResultContainer result;
    if (command == null) {
      // With nothing to compile, the last cached result for the key is reused, or else an empty
      // container with no compiled-file list. This path neither saves to the cache nor updates the
      // tool window.
      JSLanguageCompilerResultContainer cached = key == null ? null : myCache.get(key);
      return cached != null ? cached : new JSLanguageCompilerResultContainer(Collections.emptyList(), null);
    }
    if (!ensureStarted()) {
      String error = myProtocol.getInitializeError();
      // The protocol's own start-up message, trimmed, follows a colon when it gave one; otherwise
      // the text ends after the word compiler.
      result = errorResult("Cannot start the compiler" + (error == null ? "" : ": " + error.trim()));
    }
    else {
      JSLanguageCompilerAnswer answer = send(command);
      // send returns null both on a timeout and on an interrupted or failed wait, and both become
      // this same timeout message.
      result = answer == null ? errorResult("The compiler gave no answer in " + ANSWER_TIMEOUT_SECONDS + " seconds") : toResults(answer);
    }
    if (key != null && info.shouldSaveValueToCache()) {
      myCache.put(key, result);
    }
    if (info.shouldShowErrorsInToolWindow() && myToolWindowManager != null) {
      // The message list is taken here for the event-thread task. The check inside that task skips
      // the update if the compiler was disposed in the meantime.
      final List<JSLanguageCompilerResult> results = result.getCompiledResults();
      ApplicationManager.getApplication().invokeLater(() -> {
        // false: these messages replace only those of the same files, and the window is not
        // activated.
        if (myState != State.DISPOSED) myToolWindowManager.logCurrentErrors(results, false);
      });
    }
    return result;
  }

  /**
   * synchronized, so two callers cannot both see NOT_STARTED and start two processes.
   */
  private synchronized boolean ensureStarted() {
    if (myState == State.RUNNING) return true;
    // The error and disposed states never start a process again.
    if (myState != State.NOT_STARTED) return false;
    ProcessHandler handler = null;
    try {
      handler = myProtocol.createCompilerProcessAndConnection();
    }
    catch (Exception e) {
      // An exception is logged and then handled like a null handler, putting the compiler in the
      // error state.
      LOGGER.warn("Cannot start the compiler: " + e.getMessage(), e);
    }
    if (handler == null) {
      myState = State.ERROR_OR_TIMEOUT;
      return false;
    }
    handler.addProcessListener(new ProcessAdapter() {
      @Override
      public void processTerminated(ProcessEvent event) {
        // A process that ends for any reason marks the compiler failed, unless dispose set
        // DISPOSED first, which it does before destroying the process.
        if (myState != State.DISPOSED) myState = State.ERROR_OR_TIMEOUT;
      }
    });
    myProcessHandler = handler;
    myState = State.RUNNING;
    // The tool window gets the handler so it can tell whether it is tied to a live process.
    if (myToolWindowManager != null) myToolWindowManager.setProcessHandler(handler);
    return true;
  }

  @Nullable
  private JSLanguageCompilerAnswer send(@NotNull JSLanguageCompilerCommand command) {
    CompletableFuture<JSLanguageCompilerAnswer> answer = new CompletableFuture<>();
    // Gson writes the whole command object, its fields becoming the JSON. The protocol completes
    // the future through the callback when it gets the answer to this command name.
    myProtocol.writeWithCallback(command.getCommand(), myGson.toJson(command), answer::complete);
    try {
      return answer.get(ANSWER_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }
    catch (TimeoutException e) {
      LOGGER.debug("No answer to " + command.getCommand());
      // A timeout marks the compiler failed so later compiles stop waiting on a process that does
      // not answer; a disposed compiler keeps its state.
      if (myState != State.DISPOSED) myState = State.ERROR_OR_TIMEOUT;
      return null;
    }
    catch (Exception e) {
      // An interrupted wait, such as the one shutdownNow causes in dispose, also yields null, but
      // it leaves the state unchanged.
      return null;
    }
  }

  /**
   * The answer to a compile: {"errors": [{"file", "line", "column", "category", "text"}...], "compiledFiles": [...]}, or
   * {"error": text} when the compile itself failed.
   */
  @NotNull
  static JSLanguageCompilerResultContainer toResults(@NotNull JSLanguageCompilerAnswer answer) {
    JsonObject object = answer.getElement();
    List<JSLanguageCompilerResult> results = new ArrayList<>();
    JsonElement failure = object.get("error");
    if (failure != null && failure.isJsonPrimitive()) {
      results.add(new JSLanguageCompilerResult(failure.getAsString(), null, "error", 0, 0));
    }
    JsonElement errors = object.get("errors");
    if (errors != null && errors.isJsonArray()) {
      for (JsonElement e : errors.getAsJsonArray()) {
        JsonObject error = e.getAsJsonObject();
        results.add(new JSLanguageCompilerResult(string(error, "text", ""), string(error, "file", null), string(error, "category", null),
                                                 integer(error, "line"), integer(error, "column")));
      }
    }
    List<String> compiledFiles = null;
    JsonElement files = object.get("compiledFiles");
    // compiledFiles stays null, not empty, when the answer has no such array, so callers can tell
    // a list that was not reported from an empty one.
    if (files != null && files.isJsonArray()) {
      compiledFiles = new ArrayList<>();
      for (JsonElement file : (JsonArray)files) compiledFiles.add(file.getAsString());
    }
    return new JSLanguageCompilerResultContainer(results, compiledFiles);
  }

  private static String string(JsonObject object, String name, String defaultValue) {
    JsonElement value = object.get(name);
    return value != null && value.isJsonPrimitive() ? value.getAsString() : defaultValue;
  }

  private static int integer(JsonObject object, String name) {
    JsonElement value = object.get(name);
    return value != null && value.isJsonPrimitive() ? value.getAsInt() : 0;
  }

  @NotNull
  private static JSLanguageCompilerResultContainer errorResult(@NotNull String text) {
    return new JSLanguageCompilerResultContainer(Collections.singletonList(new JSLanguageCompilerResult(text, null, "error", 0, 0)), null);
  }

  @Override
  public void dispose() {
    // DISPOSED is set first, so the termination listener and any pending tool-window task leave
    // the state alone. shutdownNow also interrupts a worker that is waiting in send.
    myState = State.DISPOSED;
    myExecutor.shutdownNow();
    myProtocol.dispose();
    ProcessHandler handler = myProcessHandler;
    if (handler != null && !handler.isProcessTerminated()) {
      handler.destroyProcess();
    }
  }
}
