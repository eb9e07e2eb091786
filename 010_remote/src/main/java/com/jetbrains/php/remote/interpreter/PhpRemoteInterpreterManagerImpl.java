/*
 * Supplies the remote interpreter plug-in's credentials producer and its remote SDK data loader.
 * The producer reads the connection wrapper's remote credentials on each request and converts them
 * with the given transformer. Both produce methods route through getRemoteSdkCredentials and pass
 * its result to the consumer.
 */
package com.jetbrains.php.remote.interpreter;

import com.google.common.base.Function;
import com.intellij.execution.ExecutionException;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.remote.RemoteConnectionCredentialsWrapper;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.remote.RemoteSdkCredentialsProducer;
import com.intellij.util.Consumer;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;
import com.jetbrains.php.run.remote.PhpRemoteInterpreterManager;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The remote interpreter plug-in's side of PhpRemoteInterpreterManager. Credentials are those of the SSH connection;
 * a Vagrant or deployment connection has none that this plug-in can log in with.
 */
public class PhpRemoteInterpreterManagerImpl extends PhpRemoteInterpreterManager {
  @Override
  @NotNull
  public RemoteSdkCredentialsProducer<RemoteSdkCredentials> getRemoteSdkCredentialsProducer(
    @NotNull final Function<RemoteCredentials, RemoteSdkCredentials> credentialsTransformer,
    @NotNull final RemoteConnectionCredentialsWrapper connectionWrapper) {
    return new RemoteSdkCredentialsProducer<RemoteSdkCredentials>() {
      @Override
      public RemoteSdkCredentials getRemoteSdkCredentials(boolean allowSynchronousInteraction) throws ExecutionException {
        // The allowSynchronousInteraction flag is not used here.
        RemoteCredentials credentials = connectionWrapper.getRemoteCredentials();
        if (credentials == null) {
          // Missing credentials, as for a connection this plug-in cannot log in with, are an error
          // naming the connection's id.
          throw new ExecutionException("No SSH credentials for " + connectionWrapper.getId());
        }
        return credentialsTransformer.apply(credentials);
      }

      @Override
      public void produceRemoteSdkCredentials(@NotNull Consumer<RemoteSdkCredentials> consumer) {
        produceRemoteSdkCredentials(false, consumer);
      }

      @Override
      public void produceRemoteSdkCredentials(boolean allowSynchronousInteraction, @NotNull Consumer<RemoteSdkCredentials> consumer) {
        try {
          consumer.consume(getRemoteSdkCredentials(allowSynchronousInteraction));
        }
        catch (ExecutionException e) {
          // A failure reaches the consumer as null rather than as an exception, so consumers must
          // handle null.
          consumer.consume(null);
        }
      }
    };
  }

  @Override
  @NotNull
  public PhpSdkAdditionalData loadRemoteSdkData(@NotNull Sdk sdk, @Nullable Element element) {
    // Delegates to PhpRemoteSdkAdditionalData.loadRemote, and the element may be null.
    return PhpRemoteSdkAdditionalData.loadRemote(sdk, element);
  }
}
