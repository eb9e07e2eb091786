// Stand-in for the deployment plug-in's DeploymentPathUtils: local paths as files of the transfer's file systems.
package com.jetbrains.plugins.webDeployment;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.VFS;
import org.jetbrains.annotations.NotNull;

import java.io.File;

public final class DeploymentPathUtils {
  private DeploymentPathUtils() {
  }

  public static @NotNull FileObject getLocalFile(@NotNull String path) throws FileSystemException {
    return VFS.getManager().toFileObject(new File(path).getAbsoluteFile());
  }
}
