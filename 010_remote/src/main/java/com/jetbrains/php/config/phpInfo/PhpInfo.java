package com.jetbrains.php.config.phpInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a PHP interpreter is: its version, the php.ini it loaded (and the further .ini files it read), its loaded
 * extensions and its include path.
 */
public class PhpInfo {
  private final String myVersion;
  private String myConfigurationFile;
  private final List<String> myAdditionalConfigurationFiles = new ArrayList<String>();
  private final List<String> myLoadedExtensions = new ArrayList<String>();
  private final List<String> myIncludePath = new ArrayList<String>();

  public PhpInfo(@NotNull String version) {
    myVersion = version;
  }

  @NotNull
  public String getVersion() {
    return myVersion;
  }

  /** The loaded php.ini; null when the interpreter runs without one. */
  @Nullable
  public String getConfigurationFile() {
    return myConfigurationFile;
  }

  public void setConfigurationFile(@Nullable String configurationFile) {
    myConfigurationFile = configurationFile;
  }

  @NotNull
  public List<String> getAdditionalConfigurationFiles() {
    return myAdditionalConfigurationFiles;
  }

  @NotNull
  public List<String> getLoadedExtensions() {
    return myLoadedExtensions;
  }

  @NotNull
  public List<String> getIncludePath() {
    return myIncludePath;
  }
}
