// Stand-in for the host platform's RemoteCredentialsHolder: SSH credentials kept as attributes of an element (the
// password is not stored).
package com.intellij.remote;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

import java.util.Objects;

public class RemoteCredentialsHolder implements MutableRemoteCredentials {
  private String myHost;
  private int myPort = 22;
  private String myUserName;
  private String myPassword;
  private String myPrivateKeyFile;

  @Override
  public String getHost() {
    return myHost;
  }

  @Override
  public void setHost(String host) {
    myHost = host;
  }

  @Override
  public int getPort() {
    return myPort;
  }

  @Override
  public void setPort(int port) {
    myPort = port;
  }

  @Override
  public String getUserName() {
    return myUserName;
  }

  @Override
  public void setUserName(String userName) {
    myUserName = userName;
  }

  @Override
  public String getPassword() {
    return myPassword;
  }

  @Override
  public void setPassword(String password) {
    myPassword = password;
  }

  @Override
  public String getPrivateKeyFile() {
    return myPrivateKeyFile;
  }

  @Override
  public void setPrivateKeyFile(String privateKeyFile) {
    myPrivateKeyFile = privateKeyFile;
  }

  /** "user@host:port" */
  public @NotNull String getSerializedUserName() {
    return (myUserName == null ? "" : myUserName + "@") + myHost + ":" + myPort;
  }

  public void load(@NotNull Element element) {
    myHost = element.getAttributeValue("HOST");
    String port = element.getAttributeValue("PORT");
    myPort = port == null ? 22 : Integer.parseInt(port);
    myUserName = element.getAttributeValue("USERNAME");
    myPrivateKeyFile = element.getAttributeValue("PRIVATE_KEY_FILE");
  }

  public void save(@NotNull Element element) {
    if (myHost != null) element.setAttribute("HOST", myHost);
    element.setAttribute("PORT", String.valueOf(myPort));
    if (myUserName != null) element.setAttribute("USERNAME", myUserName);
    if (myPrivateKeyFile != null) element.setAttribute("PRIVATE_KEY_FILE", myPrivateKeyFile);
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof RemoteCredentialsHolder)) return false;
    RemoteCredentialsHolder h = (RemoteCredentialsHolder)o;
    return myPort == h.myPort && Objects.equals(myHost, h.myHost) && Objects.equals(myUserName, h.myUserName) &&
           Objects.equals(myPrivateKeyFile, h.myPrivateKeyFile);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myHost, myPort, myUserName, myPrivateKeyFile);
  }
}
