// Stand-in for the host platform's RemoteSdkCredentialsProducer: gives the credentials of a remote SDK.
package com.intellij.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;

public interface RemoteSdkCredentialsProducer<T extends RemoteSdkCredentials> {
  @Deprecated
  default T getRemoteSdkCredentials() throws InterruptedException {
    try {
      return getRemoteSdkCredentials(false);
    }
    catch (ExecutionException e) {
      throw new IllegalStateException(e);
    }
  }

  T getRemoteSdkCredentials(boolean allowSynchronousInteraction) throws InterruptedException, ExecutionException;

  void produceRemoteSdkCredentials(@NotNull Consumer<T> remoteSdkCredentialsConsumer);

  void produceRemoteSdkCredentials(boolean allowSynchronousInteraction, @NotNull Consumer<T> remoteSdkCredentialsConsumer);
}
