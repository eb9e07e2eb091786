// Stand-in for the deployment plug-in's FileTransferConfig: how files reach a deployment server (here SFTP): its host,
// port, login and key.
package com.jetbrains.plugins.webDeployment.config;

/**
 * Access type is always SFTP in this stub, unlike the deployment plug-in, where a server's type
 * can be chosen.
 */
public class FileTransferConfig {
  private final AccessType myAccessType = AccessType.SFTP;
  private String myHost;
  private int myPort = 22;
  private String myUserName;
  private String myPassword;
  private String myPrivateKeyFile;
  private boolean mySavePassword;

  public AccessType getAccessType() {
    return myAccessType;
  }

  public String getHost() {
    return myHost;
  }

  public void setHost(String host) {
    myHost = host;
  }

  public int getPort() {
    return myPort;
  }

  public void setPort(int port) {
    myPort = port;
  }

  public String getUserName() {
    return myUserName;
  }

  public void setUserName(String userName) {
    myUserName = userName;
  }

  public String getPassword() {
    return myPassword;
  }

  public void setPassword(String password) {
    myPassword = password;
  }

  public String getPrivateKeyFile() {
    return myPrivateKeyFile;
  }

  public void setPrivateKeyFile(String privateKeyFile) {
    myPrivateKeyFile = privateKeyFile;
  }

  public boolean isSavePassword() {
    return mySavePassword;
  }

  public void setSavePassword(boolean savePassword) {
    mySavePassword = savePassword;
  }
}
