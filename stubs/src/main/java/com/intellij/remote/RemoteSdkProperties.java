// Stand-in for the host platform's RemoteSdkProperties: the interpreter path, helpers and mappings of a remote SDK.
package com.intellij.remote;

import com.intellij.util.PathMappingSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface RemoteSdkProperties {
  String getInterpreterPath();

  void setInterpreterPath(String interpreterPath);

  String getHelpersPath();

  void setHelpersPath(String helpersPath);

  String getDefaultHelpersName();

  @NotNull PathMappingSettings getPathMappings();

  void setPathMappings(@Nullable PathMappingSettings pathMappings);

  List<String> getRemoteRoots();

  void setRemoteRoots(List<String> remoteRoots);

  boolean isHelpersVersionChecked();

  void setHelpersVersionChecked(boolean helpersVersionChecked);

  boolean isValid();

  void setValid(boolean valid);
}
