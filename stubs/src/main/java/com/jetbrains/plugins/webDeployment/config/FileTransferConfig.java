// Stand-in for the deployment plug-in's FileTransferConfig.
package com.jetbrains.plugins.webDeployment.config;

public class FileTransferConfig {
  private final AccessType myAccessType = AccessType.SFTP;

  public AccessType getAccessType() {
    return myAccessType;
  }
}
