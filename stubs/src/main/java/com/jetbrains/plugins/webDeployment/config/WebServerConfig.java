// Stand-in for the deployment plug-in's WebServerConfig: a deployment server.
package com.jetbrains.plugins.webDeployment.config;

public class WebServerConfig {
  private final FileTransferConfig myFileTransferConfig = new FileTransferConfig();

  public FileTransferConfig getFileTransferConfig() {
    return myFileTransferConfig;
  }
}
