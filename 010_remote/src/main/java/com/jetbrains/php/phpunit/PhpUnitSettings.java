package com.jetbrains.php.phpunit;

import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where PHPUnit is (its executable or phar) and the default configuration file it runs with, for the local interpreter;
 * subclasses hold those of a remote target.
 */
@Tag("phpunit_local_settings")
public class PhpUnitSettings implements Cloneable {
  public static final String LOCAL = "Local";

  private String myPhpUnitPath;
  private String myConfigurationFilePath;
  private boolean myUseConfigurationFile;

  @NotNull
  public String getDefaultName(@Nullable Project project) {
    return LOCAL;
  }

  /** Whether the paths are on a remote host. */
  public boolean isRemote() {
    return false;
  }

  @Attribute("phpunit_path")
  @Nullable
  public String getPhpUnitPath() {
    return myPhpUnitPath;
  }

  public void setPhpUnitPath(@Nullable String phpUnitPath) {
    myPhpUnitPath = phpUnitPath;
  }

  @Attribute("configuration_file_path")
  @Nullable
  public String getConfigurationFilePath() {
    return myConfigurationFilePath;
  }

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

  @Override
  public PhpUnitSettings clone() {
    PhpUnitSettings settings = new PhpUnitSettings();
    clone(settings);
    return settings;
  }

  /** Copies these settings' values into the other settings. */
  public void clone(@NotNull PhpUnitSettings settings) {
    settings.myPhpUnitPath = myPhpUnitPath;
    settings.myConfigurationFilePath = myConfigurationFilePath;
    settings.myUseConfigurationFile = myUseConfigurationFile;
  }
}
