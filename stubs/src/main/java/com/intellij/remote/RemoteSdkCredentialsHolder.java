// Stand-in for the host platform's RemoteSdkCredentialsHolder: SSH credentials with the properties of a remote SDK.
package com.intellij.remote;

import com.intellij.util.PathMappingSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class RemoteSdkCredentialsHolder extends RemoteCredentialsHolder implements RemoteSdkCredentials {
  private final RemoteSdkPropertiesHolder myProperties;
  private String mySdkId;
  private boolean myInitialized;

  public RemoteSdkCredentialsHolder(@NotNull String helpersDefaultDirName) {
    myProperties = new RemoteSdkPropertiesHolder(helpersDefaultDirName);
  }

  /** The interpreter path of a full path such as ssh://user@host:22/usr/bin/php (here /usr/bin/php). */
  public static @NotNull String getInterpreterPathFromFullPath(@NotNull String fullPath) {
    int scheme = fullPath.indexOf("://");
    if (scheme < 0) return fullPath;
    int slash = fullPath.indexOf('/', scheme + 3);
    return slash < 0 ? "" : fullPath.substring(slash);
  }

  @Override
  public String getFullInterpreterPath() {
    return "ssh://" + getSerializedUserName() + getInterpreterPath();
  }

  @Override
  public String getSdkId() {
    return mySdkId;
  }

  @Override
  public void setSdkId(String sdkId) {
    mySdkId = sdkId;
  }

  @Override
  public boolean isInitialized() {
    return myInitialized;
  }

  @Override
  public void setInitialized(boolean initialized) {
    myInitialized = initialized;
  }

  @Override
  public String getInterpreterPath() {
    return myProperties.getInterpreterPath();
  }

  @Override
  public void setInterpreterPath(String interpreterPath) {
    myProperties.setInterpreterPath(interpreterPath);
  }

  @Override
  public String getHelpersPath() {
    return myProperties.getHelpersPath();
  }

  @Override
  public void setHelpersPath(String helpersPath) {
    myProperties.setHelpersPath(helpersPath);
  }

  @Override
  public String getDefaultHelpersName() {
    return myProperties.getDefaultHelpersName();
  }

  @Override
  public @NotNull PathMappingSettings getPathMappings() {
    return myProperties.getPathMappings();
  }

  @Override
  public void setPathMappings(@Nullable PathMappingSettings pathMappings) {
    myProperties.setPathMappings(pathMappings);
  }

  @Override
  public List<String> getRemoteRoots() {
    return myProperties.getRemoteRoots();
  }

  @Override
  public void setRemoteRoots(List<String> remoteRoots) {
    myProperties.setRemoteRoots(remoteRoots);
  }

  @Override
  public boolean isHelpersVersionChecked() {
    return myProperties.isHelpersVersionChecked();
  }

  @Override
  public void setHelpersVersionChecked(boolean helpersVersionChecked) {
    myProperties.setHelpersVersionChecked(helpersVersionChecked);
  }

  @Override
  public boolean isValid() {
    return myProperties.isValid();
  }

  @Override
  public void setValid(boolean valid) {
    myProperties.setValid(valid);
  }
}
