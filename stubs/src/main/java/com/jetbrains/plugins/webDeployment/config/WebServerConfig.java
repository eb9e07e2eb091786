// Stand-in for the deployment plug-in's WebServerConfig: a deployment server.
package com.jetbrains.plugins.webDeployment.config;

public class WebServerConfig {
  private final String myId;
  private final String myName;
  private final FileTransferConfig myFileTransferConfig = new FileTransferConfig();

  public WebServerConfig(String id, String name) {
    myId = id;
    myName = name;
  }

  public String getId() {
    return myId;
  }

  public String getName() {
    return myName;
  }

  public FileTransferConfig getFileTransferConfig() {
    return myFileTransferConfig;
  }
}
