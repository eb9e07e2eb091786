package com.intellij.lang.javascript.compiler.protocol;

import com.intellij.execution.process.ProcessHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How an external compiler is started and spoken to: the process and the connection to it, commands written with a
 * callback for their answer.
 */
public interface JSLanguageCompilerProtocol {
  /**
   * Starts the compiler and connects to it; null when it cannot be started (see getInitializeError).
   */
  @Nullable
  ProcessHandler createCompilerProcessAndConnection() throws Exception;

  /**
   * Writes the data of the command; the callback gets the answer to the command.
   */
  void writeWithCallback(@NotNull String command, @NotNull String data, @NotNull JSLanguageCompilerAnswerConsumer callable);

  /**
   * What the compiler said when it could not start with its options; null when it said nothing.
   */
  @Nullable
  String getInitializeError();

  /**
   * Drops the connection.
   */
  void dispose();
}
