// Stand-in for the remote-SDK plug-in's RemoteTransfer: file transfers to and from the host of a remote SDK over SFTP
// (its SSH credentials), and the upload of helper files to its helpers folder.
package com.jetbrains.plugins.remotesdk;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.remote.RemoteSdkCredentials;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.ExecutionContext;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.TransferOperation;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Component;
import java.util.Set;

public class RemoteTransfer {
  private final Project myProject;
  private final Component myComponent;
  private final RemoteSdkCredentials myCredentials;

  public RemoteTransfer(@Nullable Project project, @Nullable Component component, @NotNull RemoteSdkCredentials credentials) {
    myProject = project;
    myComponent = component;
    myCredentials = credentials;
  }

  public @Nullable Project getProject() {
    return myProject;
  }

  public @NotNull RemoteSdkCredentials getRemoteSdkCredentials() {
    return myCredentials;
  }

  protected @NotNull RemoteConnection openConnection(@NotNull String title, @NotNull WebServerConfig server,
                                                     @NotNull ProgressIndicator indicator) throws FileSystemException {
    indicator.setText(title);
    return RemoteConnection.open(server);
  }

  protected @NotNull RemoteSdkExecutionContext getRemoteSdkExecutionContext(@NotNull ProgressIndicator indicator,
                                                                            @NotNull RemoteConnection connection,
                                                                            @NotNull WebServerConfig server) {
    return new RemoteSdkExecutionContext(myProject, server, indicator, connection);
  }

  /**
   * Copies the files of each local folder into the helpers folder on the host (made when missing; an empty path is the
   * folder of the default helpers name in the login's home). When the helpers were checked already, only
   * uploadOnSnapshot uploads them again.
   */
  public void uploadHelpers(boolean uploadOnSnapshot, @NotNull Set<String> localHelpersPaths, @Nullable String helpersPath,
                            @NotNull String title) throws ExecutionException {
    if (myCredentials.isHelpersVersionChecked() && !uploadOnSnapshot) return;
    String remotePath = helpersPath == null || helpersPath.isEmpty() ? "~/" + myCredentials.getDefaultHelpersName() : helpersPath;
    WebServerConfig server = new WebServerConfig();
    server.setFileTransferConfig(RemoteSdkUtil.createFromRemoteCredentials(myCredentials));
    ProgressIndicator indicator = ProgressManager.getInstance().getProgressIndicator();
    if (indicator == null) indicator = new EmptyProgressIndicator();
    try {
      RemoteConnection connection = openConnection(title, server, indicator);
      try {
        ExecutionContext context = getRemoteSdkExecutionContext(indicator, connection, server);
        FileObject target = connection.resolveFile(remotePath);
        target.createFolder();
        for (String local : localHelpersPaths) {
          new TransferOperation.Copy(DeploymentPathUtils.getLocalFile(local), target).execute(context);
        }
      }
      finally {
        connection.close();
      }
    }
    catch (FileSystemException e) {
      throw new ExecutionException("Cannot upload the helpers to " + remotePath + ": " + PublishUtils.getMessage(e, true), e);
    }
    myCredentials.setHelpersVersionChecked(true);
  }

  /** The context of a transfer to or from the SDK's host. */
  public static class RemoteSdkExecutionContext extends ExecutionContext {
    private boolean myPromptForOverwrite;
    private boolean myServerSideModification = true;

    public RemoteSdkExecutionContext(@Nullable Project project, @NotNull WebServerConfig server, @NotNull ProgressIndicator indicator,
                                     @NotNull RemoteConnection connection) {
      super(project, server, indicator, connection);
    }

    /** Whether the user is asked before a file is overwritten (the stand-in asks no one; the wish is kept). */
    public void setPromptForOverwrite(boolean promptForOverwrite) {
      myPromptForOverwrite = promptForOverwrite;
    }

    public boolean isPromptForOverwrite() {
      return myPromptForOverwrite;
    }

    /** Whether the transfer changes files on the server (false for a copy from it). */
    public void setServerSideModification(boolean serverSideModification) {
      myServerSideModification = serverSideModification;
    }

    public boolean isServerSideModification() {
      return myServerSideModification;
    }
  }
}
