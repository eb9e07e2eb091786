/*
 * Defines a Grunt run configuration whose settings live in one GruntRunSettings value. That value
 * is created lazily and replaced whole by setters, XML reads or default detection. Cloning a
 * non-template configuration fills an empty Gruntfile path from the project's registered build
 * files, or else from the first one found in the content roots. Validation and launch both resolve
 * the path to a VirtualFile and fetch the non-shared settings stored for that file. They pass
 * these, with the run settings, to GruntUtil or GruntRunProfileState. Static helpers read and
 * replace the settings of the project's template configuration.
 */
package com.intellij.lang.javascript.buildTools.grunt.rc;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.LocatableConfigurationBase;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.javascript.nodejs.debug.NodeDebugRunConfiguration;
import com.intellij.lang.javascript.buildTools.grunt.GruntService;
import com.intellij.lang.javascript.buildTools.grunt.GruntUtil;
import com.intellij.lang.javascript.buildTools.grunt.GruntfileManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.net.InetSocketAddress;
import java.util.Iterator;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GruntRunConfiguration extends LocatableConfigurationBase implements NodeDebugRunConfiguration {
  private static final Logger LOG = Logger.getInstance(GruntRunConfiguration.class);

  private final Project myProject;
  private GruntRunSettings myRunSettings;

  public GruntRunConfiguration(@NotNull Project project, ConfigurationFactory factory, String name) {
    super(project, factory, name);
    myProject = project;
  }

  @Override
  public RunConfiguration clone() {
    GruntRunConfiguration clone = (GruntRunConfiguration)super.clone();
    // Only copies that are not the template get a detected Gruntfile; the template keeps its path
    // as it is.
    if (!clone.isTemplate()) {
      clone.detectDefaults();
    }
    return clone;
  }

  /**
   * Does nothing when the path already holds non-blank text. The first file registered with
   * GruntfileManager wins, and the content-root scan runs only when none is registered. If both
   * give nothing, the settings stay as they were.
   */
  private void detectDefaults() {
    GruntRunSettings runSettings = getRunSettings();
    if (StringUtil.isEmptyOrSpaces(runSettings.getGruntfilePath())) {
      VirtualFile gruntfile;
      Iterator<VirtualFile> configuredFileIterator = GruntfileManager.getInstance(myProject).getBuildfiles().iterator();
      if (configuredFileIterator.hasNext()) {
        gruntfile = configuredFileIterator.next();
      }
      else {
        gruntfile = GruntService.getInstance().detectFirstBuildfileInContentRoots(myProject, false);
      }
      if (gruntfile != null) {
        // The builder starts from the current settings, so only the Gruntfile path changes in the
        // rebuilt value.
        GruntRunSettings.Builder builder = new GruntRunSettings.Builder(runSettings);
        builder.setGruntfilePath(gruntfile.getPath());
        myRunSettings = builder.build();
      }
    }
  }

  @NotNull
  public GruntRunSettings getRunSettings() {
    // Lazy default, so callers never get null even before readExternal or setRunSettings has run.
    if (myRunSettings == null) myRunSettings = new GruntRunSettings.Builder().build();
    return myRunSettings;
  }

  public void setRunSettings(@NotNull GruntRunSettings runSettings) {
    myRunSettings = runSettings;
  }

  @Override
  public void readExternal(Element element) throws InvalidDataException {
    super.readExternal(element);
    // Replaces the whole settings value with what is read from the same element the base class
    // just read.
    myRunSettings = GruntRunSettings.readFromXml(element);
  }

  @Override
  public void writeExternal(Element element) throws WriteExternalException {
    super.writeExternal(element);
    // When no settings were ever created or read, only the base class attributes are written.
    if (myRunSettings != null) myRunSettings.writeToXml(element);
  }

  private boolean isTemplate() {
    // Identity comparison: true only for the very instance RunManager holds as the Grunt template.
    return getTemplateRunConfiguration(myProject) == this;
  }

  @Nullable
  private static GruntRunConfiguration getTemplateRunConfiguration(@NotNull Project project) {
    RunManager runManager = RunManager.getInstance(project);
    RunnerAndConfigurationSettings templateSettings =
      runManager.getConfigurationTemplate(GruntConfigurationType.getFactory());
    final RunConfiguration rc = templateSettings.getConfiguration();
    // A template of another class is logged and reported as null, so callers take their fallbacks.
    if (rc instanceof GruntRunConfiguration) return (GruntRunConfiguration)rc;
    LOG.warn("No Grunt.js template run configuration found: " + rc);
    return null;
  }

  @NotNull
  public static GruntRunSettings getTemplateRunSettings(@NotNull Project project) {
    final GruntRunConfiguration rc = getTemplateRunConfiguration(project);
    // With no template, callers get freshly built default settings rather than null.
    return rc != null ? rc.getRunSettings() : new GruntRunSettings.Builder().build();
  }

  public static void setTemplateRunSettings(@NotNull Project project, @NotNull GruntRunSettings runSettings) {
    final GruntRunConfiguration rc = getTemplateRunConfiguration(project);
    // Does nothing when no Grunt template exists.
    if (rc != null) rc.setRunSettings(runSettings);
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    // The Gruntfile may resolve to null when the path names no existing file, and that null is
    // passed on as the lookup key.
    GruntUtil.checkConfiguration(GruntNonSharedSettingsManager.getInstance(myProject).get(getGruntfile()), getRunSettings());
  }

  @Nullable
  public VirtualFile getGruntfile() {
    // Backslashes become forward slashes before the lookup, so Windows-style paths still resolve.
    return LocalFileSystem.getInstance().findFileByPath(FileUtil.toSystemIndependentName(getRunSettings().getGruntfilePath()));
  }

  @NotNull
  @Override
  public SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
    return new GruntRunConfigurationEditor(myProject);
  }

  @Nullable
  @Override
  public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) throws ExecutionException {
    // A new state is built for each launch from the settings current at that moment.
    return new GruntRunProfileState(environment, getRunSettings(),
                                    GruntNonSharedSettingsManager.getInstance(myProject).get(getGruntfile()));
  }

  @Nullable
  @Override
  public InetSocketAddress getDebugAddress() throws ExecutionException {
    // No debug socket address is given; this configuration always reports null here.
    return null;
  }
}
