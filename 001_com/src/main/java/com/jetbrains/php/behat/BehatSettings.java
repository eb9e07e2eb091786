package com.jetbrains.php.behat;

import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.Transient;
import com.jetbrains.php.behat.version.BehatVersionDetector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where Behat is for the local interpreter (a Behat folder or a behat.phar) and the configuration file it runs with.
 * Paths are stored with '/' separators.
 */
@Tag("behat_local_settings")
public class BehatSettings implements Cloneable {
  public static final String LOCAL = "Local";

  private String myBehatPath;
  private String myConfigurationFilePath;
  private boolean myUseConfigurationFile;

  @NotNull
  public String getDefaultName() {
    return LOCAL;
  }

  @Transient
  @Nullable
  public String getBehatPath() {
    return myBehatPath;
  }

  @Transient
  public void setBehatPath(@Nullable String behatPath) {
    myBehatPath = behatPath;
  }

  @Transient
  @Nullable
  public String getConfigurationFilePath() {
    return myConfigurationFilePath;
  }

  @Transient
  public void setConfigurationFilePath(@Nullable String configurationFilePath) {
    myConfigurationFilePath = configurationFilePath;
  }

  @Attribute("use_configuration_file")
  public boolean isUseConfigurationFile() {
    return myUseConfigurationFile;
  }

  public void setUseConfigurationFile(boolean useConfigurationFile) {
    myUseConfigurationFile = useConfigurationFile;
  }

  @Attribute("behat_path")
  @Nullable
  public String getSerializedBehatPath() {
    return serialize(myBehatPath);
  }

  public void setSerializedBehatPath(@Nullable String path) {
    myBehatPath = deserialize(path);
  }

  @Attribute("configuration_file_path")
  @Nullable
  public String getSerializedConfigurationFilePath() {
    return serialize(myConfigurationFilePath);
  }

  public void setSerializedConfigurationFilePath(@Nullable String path) {
    myConfigurationFilePath = deserialize(path);
  }

  /**
   * The file to run Behat from: for the local settings bin/behat of a Behat folder (null when it is missing), else the
   * path as it is.
   */
  @Nullable
  public String getBehatExecutablePath() {
    return BehatVersionDetector.getPathToBehatExecutable(getDefaultName(), myBehatPath);
  }

  @Nullable
  protected String serialize(@Nullable String path) {
    return path == null ? null : FileUtil.toSystemIndependentName(path);
  }

  @Nullable
  protected String deserialize(@Nullable String path) {
    return path == null ? null : FileUtil.toSystemDependentName(path);
  }

  @Override
  public BehatSettings clone() {
    BehatSettings settings = new BehatSettings();
    clone(settings);
    return settings;
  }

  /**
   * Copies the fields of this class into the given settings.
   */
  protected void clone(@NotNull BehatSettings settings) {
    settings.myBehatPath = myBehatPath;
    settings.myConfigurationFilePath = myConfigurationFilePath;
    settings.myUseConfigurationFile = myUseConfigurationFile;
  }
}
