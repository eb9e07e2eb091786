// Stand-in for the deployment plug-in's RemoteHostTask: a task that opens a connection to a server, runs its
// operations in it and closes it; what it prints goes to the log (the stand-in has no deployment console).
package com.jetbrains.plugins.webDeployment;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;

public abstract class RemoteHostTask extends Task.Backgroundable {
  private static final Logger LOG = Logger.getInstance(RemoteHostTask.class);
  protected final WebServerConfig myServerConfig;

  protected RemoteHostTask(@NotNull Project project, @NotNull Object connectionOwner, @NotNull WebServerConfig serverConfig,
                           @NotNull PublishConfig publishConfig, @NotNull String title, boolean backgroundable,
                           @NotNull DeploymentRevisionTracker revisionTracker, @NotNull DeploymentMode mode) {
    super(project, title, true);
    myServerConfig = serverConfig;
  }

  protected abstract boolean executeOperations(ExecutionContextBase context, RemoteConnection connection);

  /** Connects, runs the operations and disconnects; false when the connection fails (printed as an error) or they fail. */
  protected boolean doRun(@NotNull ProgressIndicator indicator) {
    RemoteConnection connection;
    try {
      indicator.setText("Connecting to " + myServerConfig.getFileTransferConfig().getHost());
      connection = RemoteConnection.open(myServerConfig);
    }
    catch (FileSystemException e) {
      print("Cannot connect to " + myServerConfig.getFileTransferConfig().getHost() + ": " + PublishUtils.getMessage(e, true),
            ConsoleViewContentType.ERROR_OUTPUT);
      return false;
    }
    try {
      return executeOperations(new ExecutionContextBase(myProject, myServerConfig, indicator), connection);
    }
    finally {
      connection.close();
    }
  }

  @Override
  public void run(@NotNull ProgressIndicator indicator) {
    doRun(indicator);
  }

  public void execute() throws ExecutionException {
    queue();
  }

  protected void print(String text, ConsoleViewContentType contentType) {
    LOG.info(text);
  }

  protected void showBalloon(MessageType type, String message, boolean useBrowser) {
    LOG.info(message);
  }
}
