// Stand-in for the host platform's RemoteSdkCredentialsBuilder.
package com.intellij.remote;

import org.jetbrains.annotations.NotNull;

public final class RemoteSdkCredentialsBuilder {
  private RemoteSdkCredentialsBuilder() {
  }

  /**
   * Copies only those five values, while the platform's copy also carries values such as the key
   * passphrase.
   */
  public static void copyCredentials(@NotNull RemoteCredentials from, @NotNull MutableRemoteCredentials to) {
    to.setHost(from.getHost());
    to.setPort(from.getPort());
    to.setUserName(from.getUserName());
    to.setPassword(from.getPassword());
    to.setPrivateKeyFile(from.getPrivateKeyFile());
  }
}
