// Stand-in for the deployment plug-in's ExecutionContext: a transfer task's context with its open connection, in which
// remote paths are found.
package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExecutionContext extends ExecutionContextBase {
  private final RemoteConnection myConnection;

  public ExecutionContext(@Nullable Project project, @NotNull WebServerConfig server, @NotNull ProgressIndicator indicator,
                          @NotNull RemoteConnection connection) {
    super(project, server, indicator);
    myConnection = connection;
  }

  public @NotNull RemoteConnection getConnection() {
    return myConnection;
  }

  /** The file at the remote path; with mustExist, null when there is none. */
  public @Nullable FileObject findRemoteFile(@NotNull WebServerConfig.RemotePath path, boolean mustExist) throws FileSystemException {
    FileObject file = myConnection.resolveFile(path.path);
    return mustExist && !file.exists() ? null : file;
  }
}
