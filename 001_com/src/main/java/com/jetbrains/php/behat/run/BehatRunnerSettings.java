/*
 * Holds the target and options of one Behat run as a bean that the XML serializer writes under the
 * BehatRunner tag, one attribute per property. Which path fields matter depends on the scope, but
 * all of them are kept, so switching the scope does not lose a path entered earlier. A null string
 * means the value is unset.
 */
package com.jetbrains.php.behat.run;

import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a Behat run configuration runs: a folder, a .feature file, one scenario of a file, or what a configuration file
 * names; with the runner's own options and an optional configuration file of its own.
 */
@Tag("BehatRunner")
public class BehatRunnerSettings {
  public enum Scope {
    /**
     * Stored by constant name in the scope attribute, so renaming a constant changes what saved
     * configurations must contain.
     */
    Directory, File, Scenario, Yml
  }

  /**
   * Defaults to Directory, so a new configuration targets a folder until another scope is chosen.
   */
  private Scope myScope = Scope.Directory;
  private String myDirectoryPath;
  private String myFilePath;
  private String myScenarioName;
  private boolean myUseAlternativeConfigurationFile;
  private String myConfigurationFilePath;
  private String myTestRunnerOptions;

  @Attribute("scope")
  @NotNull
  public Scope getScope() {
    return myScope;
  }

  public void setScope(@NotNull Scope scope) {
    myScope = scope;
  }

  @Attribute("directory")
  @Nullable
  public String getDirectoryPath() {
    return myDirectoryPath;
  }

  public void setDirectoryPath(@Nullable String directoryPath) {
    myDirectoryPath = directoryPath;
  }

  @Attribute("file")
  @Nullable
  public String getFilePath() {
    return myFilePath;
  }

  public void setFilePath(@Nullable String filePath) {
    myFilePath = filePath;
  }

  @Attribute("scenario")
  @Nullable
  public String getScenarioName() {
    return myScenarioName;
  }

  public void setScenarioName(@Nullable String scenarioName) {
    myScenarioName = scenarioName;
  }

  /**
   * Whether myConfigurationFilePath applies to the run; the path is kept even while this is false.
   */
  @Attribute("use_alternative_configuration_file")
  public boolean isUseAlternativeConfigurationFile() {
    return myUseAlternativeConfigurationFile;
  }

  public void setUseAlternativeConfigurationFile(boolean useAlternativeConfigurationFile) {
    myUseAlternativeConfigurationFile = useAlternativeConfigurationFile;
  }

  @Attribute("configuration_file")
  @Nullable
  public String getConfigurationFilePath() {
    return myConfigurationFilePath;
  }

  public void setConfigurationFilePath(@Nullable String configurationFilePath) {
    myConfigurationFilePath = configurationFilePath;
  }

  @Attribute("test_runner_options")
  @Nullable
  public String getTestRunnerOptions() {
    return myTestRunnerOptions;
  }

  public void setTestRunnerOptions(@Nullable String testRunnerOptions) {
    myTestRunnerOptions = testRunnerOptions;
  }
}
