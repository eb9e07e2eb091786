// Stand-in for the host platform's AsyncPromise: a promise set by whoever makes the result.
package org.jetbrains.concurrency;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public class AsyncPromise<T> implements Promise<T> {
  private final CompletableFuture<T> myFuture = new CompletableFuture<>();

  public void setResult(@Nullable T result) {
    myFuture.complete(result);
  }

  public void setError(@NotNull Throwable error) {
    myFuture.completeExceptionally(error);
  }

  @Override
  public @NotNull Promise<T> onProcessed(@NotNull Consumer<? super T> handler) {
    myFuture.whenComplete((result, error) -> handler.accept(error == null ? result : null));
    return this;
  }
}
