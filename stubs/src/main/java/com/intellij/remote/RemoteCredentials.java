// Stand-in for the host platform's RemoteCredentials: how to log in to an SSH host.
package com.intellij.remote;

public interface RemoteCredentials {
  String getHost();

  int getPort();

  String getUserName();

  String getPassword();

  String getPrivateKeyFile();
}
