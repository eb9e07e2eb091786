// Stand-in for the host platform's FutureResult: a result set once (a value or an exception) that others wait for; reset
// makes it wait again.
package com.intellij.util.concurrency;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class FutureResult<T> implements Future<T> {
  private boolean myDone;
  private T myValue;
  private Throwable myError;

  public synchronized void set(@Nullable T value) {
    myValue = value;
    myError = null;
    myDone = true;
    notifyAll();
  }

  public synchronized void setException(@NotNull Throwable e) {
    myValue = null;
    myError = e;
    myDone = true;
    notifyAll();
  }

  public synchronized void reset() {
    myDone = false;
    myValue = null;
    myError = null;
  }

  /** The value if set (null if not yet); throws the exception if one was set. */
  public synchronized @Nullable T tryGet() throws ExecutionException {
    if (myError != null) throw new ExecutionException(myError);
    return myValue;
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    return false;
  }

  @Override
  public boolean isCancelled() {
    return false;
  }

  @Override
  public synchronized boolean isDone() {
    return myDone;
  }

  @Override
  public synchronized T get() throws InterruptedException, ExecutionException {
    while (!myDone) wait();
    return tryGet();
  }

  @Override
  public synchronized T get(long timeout, @NotNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
    long deadline = System.nanoTime() + unit.toNanos(timeout);
    while (!myDone) {
      long left = deadline - System.nanoTime();
      if (left <= 0) throw new TimeoutException();
      TimeUnit.NANOSECONDS.timedWait(this, left);
    }
    return tryGet();
  }
}
