// Stand-in for the deployment plug-in's WebServerConfig: a deployment server: its id, name and file transfer.
package com.jetbrains.plugins.webDeployment.config;

import org.jetbrains.annotations.NotNull;

public class WebServerConfig {
  private FileTransferConfig myFileTransferConfig = new FileTransferConfig();
  private String myId;
  private String myName;

  public FileTransferConfig getFileTransferConfig() {
    return myFileTransferConfig;
  }

  public void setFileTransferConfig(@NotNull FileTransferConfig fileTransferConfig) {
    myFileTransferConfig = fileTransferConfig;
  }

  public String getId() {
    return myId;
  }

  public void setId(String id) {
    myId = id;
  }

  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  /** A path on the server. */
  public static class RemotePath {
    public final String path;

    public RemotePath(@NotNull String path) {
      this.path = path;
    }

    @Override
    public String toString() {
      return path;
    }
  }
}
