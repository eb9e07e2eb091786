// Stand-in for the host platform's AsyncFutureFactory: makes futures that are completed from outside.
package com.intellij.concurrency;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AsyncFutureFactory {
  /**
   * This stub keeps one static instance that needs no running application, unlike the platform,
   * which gets the factory as an application service.
   */
  private static final AsyncFutureFactory INSTANCE = new AsyncFutureFactory();

  public static @NotNull AsyncFutureFactory getInstance() {
    return INSTANCE;
  }

  public @NotNull <V> AsyncFutureResult<V> createAsyncFutureResult() {
    CompletableFuture<V> future = new CompletableFuture<>();
    return new AsyncFutureResult<V>() {
      @Override
      public void set(V value) {
        future.complete(value);
      }

      @Override
      public void setException(@NotNull Throwable t) {
        future.completeExceptionally(t);
      }

      @Override
      public boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
      }

      @Override
      public boolean isCancelled() {
        return future.isCancelled();
      }

      @Override
      public boolean isDone() {
        return future.isDone();
      }

      @Override
      public V get() throws InterruptedException, ExecutionException {
        return future.get();
      }

      @Override
      public V get(long timeout, @NotNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
      }
    };
  }
}
