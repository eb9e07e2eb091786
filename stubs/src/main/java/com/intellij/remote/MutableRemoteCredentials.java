// Stand-in for the host platform's MutableRemoteCredentials.
package com.intellij.remote;

/**
 * Only five setters are declared here, while the platform's interface also sets values such as the
 * key passphrase.
 */
public interface MutableRemoteCredentials extends RemoteCredentials {
  void setHost(String host);

  void setPort(int port);

  void setUserName(String userName);

  void setPassword(String password);

  void setPrivateKeyFile(String privateKeyFile);
}
