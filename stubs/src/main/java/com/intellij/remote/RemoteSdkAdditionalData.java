// Stand-in for the host platform's RemoteSdkAdditionalData: the data of an SDK that lives on another machine.
package com.intellij.remote;

import org.jetbrains.annotations.NotNull;

public interface RemoteSdkAdditionalData<T extends RemoteSdkCredentials> extends RemoteSdkCredentialsProducer<T> {
  void switchOnConnectionType(@NotNull RemoteSdkConnectionAcceptor acceptor);

  void completeInitialization();

  String getFullInterpreterPath();

  String getSdkId();

  void setSdkId(String sdkId);
}
