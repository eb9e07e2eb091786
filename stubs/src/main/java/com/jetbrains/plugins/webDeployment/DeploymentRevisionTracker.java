// Stand-in for the deployment plug-in's DeploymentRevisionTracker: told of each file a transfer changed; DEAF ignores it.
package com.jetbrains.plugins.webDeployment;

import org.apache.commons.vfs2.FileObject;

public interface DeploymentRevisionTracker {
  DeploymentRevisionTracker DEAF = file -> {
  };

  void fileTransferred(FileObject file);
}
