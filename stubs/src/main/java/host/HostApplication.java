// Part of the host stand-in: the running application. The event queue is Swing's; read and write actions share one lock.
package host;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.SwingUtilities;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class HostApplication extends ComponentManagerImpl implements Application {
  private final ExecutorService myPool = Executors.newCachedThreadPool(r -> {
    Thread thread = new Thread(r, "pooled");
    thread.setDaemon(true);
    return thread;
  });
  private final ReentrantReadWriteLock myLock = new ReentrantReadWriteLock();
  /** The pooled work submitted and not yet ended. */
  private final java.util.concurrent.atomic.AtomicInteger myPooledWork = new java.util.concurrent.atomic.AtomicInteger();

  @Override
  protected @Nullable Project getProjectForServices() {
    return null;
  }

  @Override
  public void invokeLater(@NotNull Runnable runnable) {
    // Posts to Swing's queue as it is, with no modality state, where the platform holds the
    // runnable back while a modal dialog opened after the call is showing.
    SwingUtilities.invokeLater(runnable);
  }

  @Override
  public void invokeAndWait(@NotNull Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) {
      runnable.run();
      return;
    }
    try {
      SwingUtilities.invokeAndWait(runnable);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    catch (InvocationTargetException e) {
      throw e.getCause() instanceof RuntimeException ? (RuntimeException)e.getCause() : new RuntimeException(e.getCause());
    }
  }

  @Override
  public boolean isDispatchThread() {
    return SwingUtilities.isEventDispatchThread();
  }

  /**
   * Waits, at most the time given, until no pooled thread has work left (as a user waits for the background work of
   * an opening project to end); whether it ended.
   */
  public boolean awaitPooledWork(long millis) throws InterruptedException {
    for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
      if (myPooledWork.get() == 0) return true;
    }
    return false;
  }

  @Override
  public @NotNull Future<?> executeOnPooledThread(@NotNull Runnable action) {
    myPooledWork.incrementAndGet();
    return myPool.submit(() -> {
      try {
        action.run();
      }
      finally {
        myPooledWork.decrementAndGet();
      }
    });
  }

  @Override
  public void runReadAction(@NotNull Runnable action) {
    runReadAction(() -> {
      action.run();
      return null;
    });
  }

  @Override
  public <T> T runReadAction(@NotNull Computable<T> computation) {
    myLock.readLock().lock();
    try {
      return computation.compute();
    }
    finally {
      myLock.readLock().unlock();
    }
  }

  @Override
  public void runWriteAction(@NotNull Runnable action) {
    runWriteAction(() -> {
      action.run();
      return null;
    });
  }

  @Override
  public <T> T runWriteAction(@NotNull Computable<T> computation) {
    myLock.writeLock().lock();
    try {
      return computation.compute();
    }
    finally {
      myLock.writeLock().unlock();
    }
  }

  @Override
  public boolean isUnitTestMode() {
    return Boolean.getBoolean("host.unitTestMode");
  }
}
