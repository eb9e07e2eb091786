// Stand-in for the host platform's Alarm: runs requests after a delay, on the event thread or a thread of its own,
// until they are cancelled or its parent is disposed.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;

import javax.swing.SwingUtilities;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Alarm implements Disposable {
  private static final ScheduledExecutorService ourScheduler = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread thread = new Thread(r, "Alarm");
    thread.setDaemon(true);
    return thread;
  });

  /** OWN_THREAD: the alarm's requests run one after another away from the event thread (on the stand-in's alarm thread). */
  public enum ThreadToUse {SWING_THREAD, POOLED_THREAD, OWN_THREAD}

  private final ThreadToUse myThreadToUse;
  private final List<ScheduledFuture<?>> myRequests = new ArrayList<>();
  private volatile boolean myDisposed;

  public Alarm(@NotNull ThreadToUse threadToUse, @NotNull Disposable parentDisposable) {
    myThreadToUse = threadToUse;
    Disposer.register(parentDisposable, this);
  }

  public void addRequest(@NotNull Runnable request, int delayMillis, @NotNull ModalityState modalityState) {
    addRequest(request, delayMillis);
  }

  public synchronized void addRequest(@NotNull Runnable request, int delayMillis) {
    if (myDisposed) return;
    Runnable run = () -> {
      if (myDisposed) return;
      if (myThreadToUse == ThreadToUse.SWING_THREAD) SwingUtilities.invokeLater(request);
      else request.run();
    };
    myRequests.removeIf(java.util.concurrent.Future::isDone);
    myRequests.add(ourScheduler.schedule(run, delayMillis, TimeUnit.MILLISECONDS));
  }

  /** Drops the requests not yet run; gives how many. */
  public synchronized int cancelAllRequests() {
    int count = 0;
    for (ScheduledFuture<?> request : myRequests) {
      if (request.cancel(false)) count++;
    }
    myRequests.clear();
    return count;
  }

  public boolean isDisposed() {
    return myDisposed;
  }

  @Override
  public void dispose() {
    myDisposed = true;
    cancelAllRequests();
  }
}
