package com.jetbrains.php.config.interpreters;

import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.remote.RemoteSdkAdditionalData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A PHP interpreter: an id that stays, a name, the home path (the php executable, or for a remote interpreter the full
 * path with its connection) and its data.
 */
public class PhpInterpreter implements Sdk {
  private final String myId;
  private String myName;
  private String myHomePath;
  private PhpSdkAdditionalData myData;

  public PhpInterpreter(@NotNull String id, @NotNull String name, @Nullable String homePath, @Nullable PhpSdkAdditionalData data) {
    myId = id;
    myName = name;
    myHomePath = homePath;
    myData = data;
  }

  @NotNull
  public String getId() {
    return myId;
  }

  @Override
  @NotNull
  public String getName() {
    return myName;
  }

  public void setName(@NotNull String name) {
    myName = name;
  }

  @Override
  @Nullable
  public String getHomePath() {
    return myHomePath;
  }

  public void setHomePath(@Nullable String homePath) {
    myHomePath = homePath;
  }

  @Nullable
  public PhpSdkAdditionalData getPhpSdkAdditionalData() {
    return myData;
  }

  public void setPhpSdkAdditionalData(@Nullable PhpSdkAdditionalData data) {
    myData = data;
  }

  /**
   * An interpreter is remote when its data reaches another machine.
   */
  public boolean isRemote() {
    return myData instanceof RemoteSdkAdditionalData;
  }

  @Override
  public String toString() {
    return myName + " (" + myHomePath + ")";
  }
}
