// Stand-in for the host platform's RemoteSdkCredentials: the login and properties of a remote SDK together.
package com.intellij.remote;

public interface RemoteSdkCredentials extends MutableRemoteCredentials, RemoteSdkProperties {
  String getFullInterpreterPath();

  String getSdkId();

  void setSdkId(String sdkId);

  boolean isInitialized();

  void setInitialized(boolean initialized);
}
