package com.intellij.database.console;

import com.intellij.database.DataBus;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ThrowableComputable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A producer that runs the requests of its bus one after another on a thread of its own. Each request gets a context
 * while it runs; it is done when its task returns true and rejected otherwise.
 */
public abstract class AbstractEngine implements DataProducer, Disposable {
  private static final Logger LOG = Logger.getInstance(AbstractEngine.class);

  private final Project myProject;
  private final DataBus.Producing myMessageBus;
  private final ThreadPoolExecutor myExecutor;
  private final Map<Runnable, DataRequest> myPending = new ConcurrentHashMap<>();
  private volatile DataRequest.Context myContext;
  private volatile boolean myDisposed;

  protected AbstractEngine(@NotNull Project project, @NotNull DataBus.Producing messageBus) {
    myProject = project;
    myMessageBus = messageBus;
    myExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), r -> {
      Thread thread = Executors.defaultThreadFactory().newThread(r);
      thread.setName("data engine " + getClass().getSimpleName());
      thread.setDaemon(true);
      return thread;
    });
    messageBus.setDataProducer(this);
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  protected DataConsumer getDataConsumer() {
    return myMessageBus.getDataConsumer();
  }

  @NotNull
  protected DataAuditor getDataAuditor() {
    return myMessageBus.getDataAuditor();
  }

  @Override
  public void processRequest(@NotNull DataRequest request) {
    request.visit(this);
  }

  /** The context of the request being run; only while one runs. */
  @NotNull
  protected DataRequest.Context getRequestContext() {
    DataRequest.Context context = myContext;
    if (context == null) throw new IllegalStateException("no request is running");
    return context;
  }

  @Nullable
  protected DataRequest.Context getRequestContextIfAny() {
    return myContext;
  }

  /** Builds the context a request runs in; may cancel the request by throwing ProcessCanceledException. */
  @NotNull
  protected abstract DataRequest.Context createRequestContext(@NotNull DataRequest request);

  /** Queues the request's task; the request is done when the task gives true and rejected otherwise. */
  protected Future<?> submitRequest(@NotNull final DataRequest request, @NotNull final ThrowableComputable<Boolean, Exception> task) {
    if (myDisposed) {
      request.setRejected();
      return null;
    }
    getDataAuditor().jobSubmitted(request, this);
    FutureTask<Object> future = new FutureTask<>(() -> {
      myPending.values().remove(request);
      boolean done = false;
      try {
        myContext = createRequestContext(request);
        done = Boolean.TRUE.equals(task.compute());
      }
      catch (ProcessCanceledException ignored) {
      }
      catch (Throwable e) {
        DataRequest.Context context = myContext;
        if (context != null) context.reportException(e, null);
        else LOG.warn(e);
      }
      finally {
        myContext = null;
        try {
          if (done) request.setDone();
          else request.setRejected();
        }
        finally {
          getDataAuditor().jobFinished(request, this);
        }
      }
    }, null);
    myPending.put(future, request);
    myExecutor.execute(future);
    return future;
  }

  /** Queues work that belongs to no request. */
  protected void submitRunnable(@NotNull Runnable runnable) {
    if (!myExecutor.isShutdown()) myExecutor.execute(runnable);
  }

  /** Drops the queued requests that have not started; true when there were any. */
  @Override
  public boolean cancelPendingRequests() {
    List<Runnable> dropped = new ArrayList<>();
    myExecutor.getQueue().drainTo(dropped);
    for (Runnable runnable : dropped) {
      DataRequest request = myPending.remove(runnable);
      if (request == null) continue;
      try {
        request.setRejected();
      }
      finally {
        getDataAuditor().jobFinished(request, this);
      }
    }
    return !dropped.isEmpty();
  }

  /** Stops taking requests; what is queued still runs. */
  public void terminate() {
    cancelPendingRequests();
  }

  public boolean isDisposed() {
    return myDisposed;
  }

  @Override
  public void dispose() {
    myDisposed = true;
    myExecutor.shutdown();
  }
}
