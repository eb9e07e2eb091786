/*
 * Runs a remote file transfer as a blocking call. execute() starts the task asynchronously under a
 * progress indicator and waits on a semaphore that run() releases, then turns a false result into
 * an ExecutionException. Subclasses supply the execution context and the transfer operation, which
 * executeOperations builds in that order. Failures are reported through print, which writes
 * console output to the log and gathers error-output text into myErrors for the final exception
 * message.
 */
package com.jetbrains.php.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.util.ProgressWrapper;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.util.SmartList;
import com.intellij.util.concurrency.Semaphore;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.plugins.webDeployment.ConnectionOwnerFactory;
import com.jetbrains.plugins.webDeployment.DeploymentMode;
import com.jetbrains.plugins.webDeployment.DeploymentRevisionTracker;
import com.jetbrains.plugins.webDeployment.ExecutionContext;
import com.jetbrains.plugins.webDeployment.ExecutionContextBase;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.RemoteHostTask;
import com.jetbrains.plugins.webDeployment.TransferOperation;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;

import java.util.List;

import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;

public abstract class PhpRemoteFileTransferTask extends RemoteHostTask {
  private final static Logger LOG = Logger.getInstance(PhpRemoteFileTransferTask.class);
  /**
   * Error-output texts gathered by print and joined by constructErrorMessage when the run reports
   * failure.
   */
  private List<String> myErrors = new SmartList<String>();
  /**
   * Taken by execute before the task starts and released in run's finally block, so waitFor
   * returns even when doRun throws.
   */
  private final Semaphore myDone = new Semaphore();
  /**
   * Volatile because run writes it on the task thread and execute reads it after waitFor returns.
   */
  private volatile boolean myResult;

  protected PhpRemoteFileTransferTask(@NotNull Project project, @NotNull WebServerConfig serverConfig,
                                      @NotNull PublishConfig publishConfig, @NotNull String title, boolean backgroundable) {
    super(project, ConnectionOwnerFactory.createConnectionOwner(project), serverConfig, publishConfig, title,
          backgroundable, DeploymentRevisionTracker.DEAF, DeploymentMode.CUSTOM);
  }

  protected abstract TransferOperation createTransferOperation(@NotNull ExecutionContext context,
                                                               @NotNull RemoteConnection connection) throws FileSystemException;

  protected abstract ExecutionContext createExecutionContext(@NotNull ExecutionContextBase context,
                                                             @NotNull RemoteConnection connection);

  @Override
  protected boolean executeOperations(ExecutionContextBase context, RemoteConnection connection) {
    // The context is built first because the operation factory needs it.
    ExecutionContext executionContext = createExecutionContext(context, connection);

    TransferOperation operation;
    try {
      operation = createTransferOperation(executionContext, connection);
    }
    catch (FileSystemException exc) {

      // A cancellation wrapped in a FileSystemException is unwrapped and rethrown, so it spreads
      // as cancellation instead of being printed as a transfer error.
      if (exc.getCause() instanceof ProcessCanceledException) { // rethrow
        throw (ProcessCanceledException) exc.getCause();
      }

      LOG.warn(exc);
      String message = PhpBundle.message("remote.interpreter.can.not.create.remote.file.manipulation.operation", PublishUtils.getMessage(exc, true));
      print(message, ConsoleViewContentType.ERROR_OUTPUT);
      return false;
    }

    try {
      // On failure the operation builds its own error text, and print records it in myErrors so it
      // reaches the final exception message.
      operation.execute(executionContext);
    }
    catch (FileSystemException exc) {
      LOG.warn(operation + "failed", exc);
      String text = operation.getErrorMessage(executionContext, PublishUtils.getMessage(exc, true));
      print(text, ConsoleViewContentType.ERROR_OUTPUT);
      return false;
    }

    return true;
  }

  @Override
  public void run(@NotNull ProgressIndicator pi) {
    try {
      // The result is stored before the finally block releases the semaphore; if doRun throws,
      // myResult keeps its earlier value, which starts as false.
      myResult = doRun(pi);
    } finally {
      myDone.up();
    }
  }

  public boolean isConditionalModal() {
    return false;
  }

  @Override
  public void execute() throws ExecutionException {
    if (myProject == null || myProject.isDisposed()) {
      throw new ExecutionException("Can not execute transfer task: project is already disposed");
    }

    // reuse the current running progress indicator, if any
    final ProgressWrapper wrapper;
    // Only an indicator that is still running is wrapped and reused; otherwise the task runs under
    // a new EmptyProgressIndicator.
    if (ProgressManager.getInstance().hasProgressIndicator() && ProgressManager.getInstance().getProgressIndicator().isRunning()) {
       wrapper = ProgressWrapper.wrap(ProgressManager.getInstance().getProgressIndicator());
    } else {
      wrapper = null;
    }

    // The semaphore is taken before the asynchronous start, so waitFor cannot return before run
    // reaches up().
    myDone.down();
    ProgressManager.getInstance().runProcessWithProgressAsynchronously(this, wrapper == null ? new EmptyProgressIndicator() : wrapper);
    myDone.waitFor();
    // A false result becomes an exception built from the collected errors or, when none were
    // collected, from the subclass default.
    if (!myResult) {
      throw new ExecutionException(constructErrorMessage());
    }
  }

  protected abstract String defaultErrorMessage();

  @NotNull
  private String constructErrorMessage() {
    // With no collected errors the subclass default message is used; errors "A" and "B" instead
    // yield "A, B, ", each followed by a separator.
    if (myErrors.isEmpty()) {
      return defaultErrorMessage();
    }

    StringBuilder builder = new StringBuilder();
    for (String error : myErrors) {
      builder.append(error).append(", ");
    }

    return builder.toString();
  }

  /**
   * Error output is recorded and logged as a warning; any other content type only goes to the info
   * log.
   */
  protected void print(String text, ConsoleViewContentType contentType) {
    if (contentType == ConsoleViewContentType.ERROR_OUTPUT) {
      myErrors.add(text);
      LOG.warn(text);
    } else {
      LOG.info(text);
    }
  }

  /**
   * The empty body means balloon notifications are not shown.
   */
  protected void showBalloon(MessageType type, String message, boolean useBrowser) {
  }
}
