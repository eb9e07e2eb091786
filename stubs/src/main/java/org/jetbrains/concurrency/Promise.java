// Stand-in for the host platform's Promise: a result that comes later, and what to do when it has come.
package org.jetbrains.concurrency;

import org.jetbrains.annotations.NotNull;

import java.util.function.Consumer;

public interface Promise<T> {
  /** Runs the handler with the result (null on failure) once it has come, or at once if it has. */
  @NotNull Promise<T> onProcessed(@NotNull Consumer<? super T> handler);
}
