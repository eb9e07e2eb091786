// Stand-in for the host platform's Application: the application-level services, threading and actions.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.util.Computable;
import org.jetbrains.annotations.NotNull;

import java.util.concurrent.Future;

public interface Application extends ComponentManager {
  void invokeLater(@NotNull Runnable runnable);

  /** Runs later on the event thread; the stand-in runs queued work whatever dialog is open. */
  default void invokeLater(@NotNull Runnable runnable, @NotNull ModalityState state) {
    invokeLater(runnable);
  }

  void invokeAndWait(@NotNull Runnable runnable);

  /** Runs on the event thread and waits; the stand-in runs queued work whatever dialog is open. */
  default void invokeAndWait(@NotNull Runnable runnable, @NotNull ModalityState state) {
    invokeAndWait(runnable);
  }

  boolean isDispatchThread();

  default void assertIsDispatchThread() {
    if (!isDispatchThread()) throw new IllegalStateException("Access is allowed from the event dispatch thread only");
  }

  @NotNull Future<?> executeOnPooledThread(@NotNull Runnable action);

  void runReadAction(@NotNull Runnable action);

  <T> T runReadAction(@NotNull Computable<T> computation);

  void runWriteAction(@NotNull Runnable action);

  /** The write lock until the token is finished; the stand-in keeps no locks, so its token holds nothing. */
  default @NotNull AccessToken acquireWriteActionLock(@NotNull Class<?> clazz) {
    return AccessToken.EMPTY_ACCESS_TOKEN;
  }

  <T> T runWriteAction(@NotNull Computable<T> computation);

  boolean isUnitTestMode();

  /** The read lock until the token is finished; the stand-in keeps no locks (see below). */
  default @NotNull AccessToken acquireReadActionLock() {
    return AccessToken.EMPTY_ACCESS_TOKEN;
  }

  /** The stand-in keeps no read and write locks, so any thread may read and write the model. */
  default void assertReadAccessAllowed() {
  }

  default void assertWriteAccessAllowed() {
  }

  /** Whether there is no display to show windows on (the host's own headless mode, or AWT's). */
  default boolean isHeadlessEnvironment() {
    return java.awt.GraphicsEnvironment.isHeadless();
  }

  /** Runs the runnable later on the event thread, unless the condition has come true by then. */
  default void invokeLater(@NotNull Runnable runnable, @NotNull com.intellij.openapi.util.Condition<?> expired) {
    invokeLater(() -> {
      if (!expired.value(null)) runnable.run();
    });
  }
}
