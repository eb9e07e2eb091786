// Stand-in for the host platform's RemoteConnectionCredentialsWrapper: holds the one connection of a remote interpreter
// and names it by a URL prefix: ssh://user@host:port, vagrant://folder or sftp://server.
package com.intellij.remote;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

import java.util.Objects;

public class RemoteConnectionCredentialsWrapper {
  private Object myCredentials;

  public void setPlainSshCredentials(@NotNull RemoteCredentialsHolder credentials) {
    myCredentials = credentials;
  }

  public void setVagrantConnectionType(@NotNull VagrantBasedCredentialsHolder credentials) {
    myCredentials = credentials;
  }

  public void setWebDeploymentCredentials(@NotNull WebDeploymentCredentialsHolder credentials) {
    myCredentials = credentials;
  }

  public void switchType(@NotNull RemoteSdkConnectionAcceptor acceptor) {
    if (myCredentials instanceof RemoteCredentialsHolder) acceptor.ssh((RemoteCredentialsHolder)myCredentials);
    else if (myCredentials instanceof VagrantBasedCredentialsHolder) acceptor.vagrant((VagrantBasedCredentialsHolder)myCredentials);
    else if (myCredentials instanceof WebDeploymentCredentialsHolder) acceptor.deployment((WebDeploymentCredentialsHolder)myCredentials);
  }

  public @NotNull String getId() {
    if (myCredentials instanceof RemoteCredentialsHolder) return "ssh://" + ((RemoteCredentialsHolder)myCredentials).getSerializedUserName();
    if (myCredentials instanceof VagrantBasedCredentialsHolder) return "vagrant://" + ((VagrantBasedCredentialsHolder)myCredentials).getVagrantFolder();
    if (myCredentials instanceof WebDeploymentCredentialsHolder) return "sftp://" + ((WebDeploymentCredentialsHolder)myCredentials).getWebServerConfigName();
    return "";
  }

  public Object getConnectionKey() {
    return myCredentials;
  }

  /** The credentials to log in with, for an SSH connection. */
  public RemoteCredentials getRemoteCredentials() {
    return myCredentials instanceof RemoteCredentials ? (RemoteCredentials)myCredentials : null;
  }

  public void save(@NotNull Element element) {
    if (myCredentials instanceof RemoteCredentialsHolder) ((RemoteCredentialsHolder)myCredentials).save(element);
    else if (myCredentials instanceof VagrantBasedCredentialsHolder) ((VagrantBasedCredentialsHolder)myCredentials).save(element);
    else if (myCredentials instanceof WebDeploymentCredentialsHolder) ((WebDeploymentCredentialsHolder)myCredentials).save(element);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof RemoteConnectionCredentialsWrapper && Objects.equals(myCredentials, ((RemoteConnectionCredentialsWrapper)o).myCredentials);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(myCredentials);
  }
}
