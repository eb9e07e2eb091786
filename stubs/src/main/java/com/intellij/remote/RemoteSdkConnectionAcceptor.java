// Stand-in for the host platform's RemoteSdkConnectionAcceptor: one branch per kind of connection.
package com.intellij.remote;

import org.jetbrains.annotations.NotNull;

public interface RemoteSdkConnectionAcceptor {
  void ssh(@NotNull RemoteCredentialsHolder cred);

  void vagrant(@NotNull VagrantBasedCredentialsHolder cred);

  void deployment(@NotNull WebDeploymentCredentialsHolder cred);
}
