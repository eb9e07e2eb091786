package com.jetbrains.cidr.execution;

import com.intellij.execution.ExecutionException;
import org.jetbrains.annotations.NotNull;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The result of work that runs on (a build, a debugger command), waited for with a timeout. Work that failed is an
 * ExecutionException whose cause is what the work threw; cancelled work is a CancellationException.
 */
public final class ExecutionResult<T> {
  private final CompletableFuture<T> myFuture;

  private ExecutionResult(@NotNull CompletableFuture<T> future) {
    myFuture = future;
  }

  public static <T> @NotNull ExecutionResult<T> fromCompletableFuture(@NotNull CompletableFuture<T> future) {
    return new ExecutionResult<>(future);
  }

  public T get(long timeout, @NotNull TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
    try {
      return myFuture.get(timeout, unit);
    }
    catch (java.util.concurrent.ExecutionException e) {
      throw new ExecutionException(e.getCause());
    }
  }
}
