// Stand-in for the deployment plug-in's EditRemoteFileAction: opens a remote file in an editor. The stand-in copies it
// to the temporary folder (remote-edit/SERVER/PATH), opens the copy and closes the connection; edits are not sent back.
package com.jetbrains.plugins.webDeployment.remoteEdit;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;

import java.io.File;

public final class EditRemoteFileAction {
  private static final Logger LOG = Logger.getInstance(EditRemoteFileAction.class);

  private EditRemoteFileAction() {
  }

  public static void editRemoteFile(@NotNull WebServerConfig server, @NotNull Project project, @NotNull FileObject remoteFile,
                                    @NotNull RemoteConnection connection, @NotNull String serverName) {
    File copy = PathManager.getTempDir().resolve("remote-edit").resolve(serverName + remoteFile.getName().getPath()).toFile();
    try {
      DeploymentPathUtils.getLocalFile(copy.getPath()).copyFrom(remoteFile, org.apache.commons.vfs2.Selectors.SELECT_SELF);
    }
    catch (FileSystemException e) {
      LOG.warn("Cannot copy " + remoteFile.getName().getPath() + ": " + e.getMessage());
      return;
    }
    finally {
      connection.close();
    }
    VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByPath(copy.getPath());
    if (file != null) FileEditorManager.getInstance(project).openFile(file, true);
  }
}
