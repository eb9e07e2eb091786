package com.intellij.lang.javascript.compiler;

import com.intellij.lang.javascript.compiler.protocol.JSLanguageCompilerCommand;
import com.intellij.openapi.Disposable;

import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A compiler of a JavaScript language that runs as a process of its own and is sent commands.
 */
public interface JSLanguageExternalCompiler extends Disposable {
  enum State {
    /** the process is not started yet; the first command starts it */
    NOT_STARTED,
    RUNNING,
    /** the process could not start, ended, or did not answer in time */
    ERROR_OR_TIMEOUT,
    DISPOSED
  }

  @NotNull
  State getState();

  /**
   * Compiles what the info names; the future gives the compiler's messages. Null when the compiler is disposed.
   */
  @Nullable
  Future<JSLanguageCompilerResultContainer> compile(@NotNull JSLanguageCompileInfo info);

  /**
   * Sends a command whose answer no one waits for (such as a clean of the compiler's caches).
   */
  void sendCommandToCompiler(@NotNull JSLanguageCompilerCommand command);
}
