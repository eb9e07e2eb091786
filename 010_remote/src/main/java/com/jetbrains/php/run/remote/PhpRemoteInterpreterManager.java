package com.jetbrains.php.run.remote;

import com.google.common.base.Function;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.remote.RemoteConnectionCredentialsWrapper;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.remote.RemoteSdkCredentialsProducer;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the remote interpreter plug-in gives the PHP support: the loading of remote interpreters' data and their
 * credentials. Null when that plug-in is not there.
 */
public abstract class PhpRemoteInterpreterManager {
  @Nullable
  public static PhpRemoteInterpreterManager getInstance() {
    return ServiceManager.getService(PhpRemoteInterpreterManager.class);
  }

  @NotNull
  public abstract RemoteSdkCredentialsProducer<RemoteSdkCredentials> getRemoteSdkCredentialsProducer(
    @NotNull Function<RemoteCredentials, RemoteSdkCredentials> credentialsTransformer,
    @NotNull RemoteConnectionCredentialsWrapper connectionWrapper);

  @NotNull
  public abstract PhpSdkAdditionalData loadRemoteSdkData(@NotNull Sdk sdk, @Nullable Element element);
}
