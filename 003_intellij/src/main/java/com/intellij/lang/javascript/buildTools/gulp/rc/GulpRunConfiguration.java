/*
 * Run configuration for gulp tasks. It keeps an immutable GulpRunSettings, persists it in the
 * configuration's XML element, and validates it. At launch it builds a GulpRunProfileState from
 * the settings plus the machine-local interpreter and package from GulpNonSharedSettingsManager.
 * Settings are created with defaults on first access, and a clone without a gulpfile gets the
 * project's first one. Static helpers read and replace the settings of the project's template
 * configuration.
 */
package com.intellij.lang.javascript.buildTools.gulp.rc;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.LocatableConfigurationBase;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.javascript.nodejs.debug.NodeDebugRunConfiguration;
import com.intellij.lang.javascript.buildTools.base.JsbtInvalidSetting;
import com.intellij.lang.javascript.buildTools.base.JsbtUtil;
import com.intellij.lang.javascript.buildTools.gulp.GulpService;
import com.intellij.lang.javascript.buildTools.gulp.GulpfileManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.net.InetSocketAddress;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs gulp tasks of a gulpfile. The project's template holds the node options and environment
 * that task listing uses too.
 */
public class GulpRunConfiguration extends LocatableConfigurationBase implements NodeDebugRunConfiguration {
  private static final Logger LOG = Logger.getInstance(GulpRunConfiguration.class);

  private final Project myProject;
  /**
   * Null until read, set or first requested; writeExternal writes no settings while it is null.
   */
  private GulpRunSettings myRunSettings;

  public GulpRunConfiguration(@NotNull Project project, @NotNull ConfigurationFactory factory, String name) {
    super(project, factory, name);
    myProject = project;
  }

  @Override
  public RunConfiguration clone() {
    GulpRunConfiguration clone = (GulpRunConfiguration)super.clone();
    // a copy gets the project's first gulpfile when it has none; the template itself keeps none
    if (StringUtil.isEmptyOrSpaces(clone.getRunSettings().getGulpfilePath())) {
      // A gulpfile already known to GulpfileManager is preferred; the content roots are searched
      // only when it knows none.
      VirtualFile gulpfile = ContainerUtil.getFirstItem(GulpfileManager.getInstance(myProject).getBuildfiles());
      if (gulpfile == null) {
        gulpfile = GulpService.getInstance().detectFirstBuildfileInContentRoots(myProject, false);
      }
      if (gulpfile != null) {
        // Settings are immutable, so the clone receives a new object built from its own settings
        // plus the path, and the source's settings object is not changed.
        clone.myRunSettings = new GulpRunSettings.Builder(clone.getRunSettings()).setGulpfilePath(gulpfile.getPath()).build();
      }
    }
    return clone;
  }

  @NotNull
  public GulpRunSettings getRunSettings() {
    // Defaults: empty gulpfile path, node options and arguments, no tasks or variables, and parent
    // environment passed.
    if (myRunSettings == null) myRunSettings = new GulpRunSettings.Builder().build();
    return myRunSettings;
  }

  public void setRunSettings(@NotNull GulpRunSettings runSettings) {
    myRunSettings = runSettings;
  }

  @Override
  public void readExternal(@NotNull Element element) {
    super.readExternal(element);
    // Replaces earlier settings as a whole; children missing from the element take the defaults
    // applied by readFromXml.
    myRunSettings = GulpRunSettings.readFromXml(element);
  }

  @Override
  public void writeExternal(@NotNull Element element) {
    super.writeExternal(element);
    if (myRunSettings != null) myRunSettings.writeToXml(element);
  }

  @Nullable
  private static GulpRunConfiguration getTemplateRunConfiguration(@NotNull Project project) {
    RunnerAndConfigurationSettings templateSettings = RunManager.getInstance(project).getConfigurationTemplate(GulpConfigurationType.getFactory());
    RunConfiguration rc = templateSettings.getConfiguration();
    if (rc instanceof GulpRunConfiguration) return (GulpRunConfiguration)rc;
    // Logs a warning and returns null instead of failing, so getTemplateRunSettings falls back to
    // defaults and setTemplateRunSettings does nothing.
    LOG.warn("No Gulp.js template run configuration found: " + rc);
    return null;
  }

  @NotNull
  public static GulpRunSettings getTemplateRunSettings(@NotNull Project project) {
    GulpRunConfiguration rc = getTemplateRunConfiguration(project);
    return rc != null ? rc.getRunSettings() : new GulpRunSettings.Builder().build();
  }

  public static void setTemplateRunSettings(@NotNull Project project, @NotNull GulpRunSettings runSettings) {
    GulpRunConfiguration rc = getTemplateRunConfiguration(project);
    if (rc != null) rc.setRunSettings(runSettings);
  }

  @Nullable
  public VirtualFile getGulpfile() {
    String path = getRunSettings().getGulpfilePath();
    // An empty path means no gulpfile. Separators are made system-independent before the lookup,
    // so a stored "C:\p\gulpfile.js" is looked up as "C:/p/gulpfile.js".
    return path.isEmpty() ? null : LocalFileSystem.getInstance().findFileByPath(FileUtil.toSystemIndependentName(path));
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    // Checks run in this order: node interpreter, gulp package, gulpfile, tasks. Only the first
    // failure is reported.
    GulpNonSharedSettings settings = GulpNonSharedSettingsManager.getInstance(myProject).get(getGulpfile());
    JsbtInvalidSetting invalid = JsbtUtil.validateNodeInterpreter(settings.getNodeInterpreterPath());
    if (invalid == null) invalid = JsbtUtil.validatePackageDir(settings.getGulpPackageDirPath(), "Gulp package", "gulp");
    if (invalid != null) throw new RuntimeConfigurationError(invalid.getErrorMessage());
    VirtualFile gulpfile = getGulpfile();
    // A file that is no longer valid, or a directory, is rejected in the same way as a missing
    // path.
    if (gulpfile == null || !gulpfile.isValid() || gulpfile.isDirectory()) {
      throw new RuntimeConfigurationError("Please specify gulpfile correctly");
    }
    if (getRunSettings().getTasks().isEmpty()) {
      throw new RuntimeConfigurationError("Please specify tasks");
    }
  }

  @NotNull
  @Override
  public SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
    return new GulpRunConfigurationEditor(myProject);
  }

  @Nullable
  @Override
  public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) throws ExecutionException {
    // The interpreter and package are resolved for this configuration's gulpfile at launch time
    // and are not kept in the configuration.
    return new GulpRunProfileState(environment, getRunSettings(), GulpNonSharedSettingsManager.getInstance(myProject).get(getGulpfile()));
  }

  @Nullable
  @Override
  public InetSocketAddress getDebugAddress() throws ExecutionException {
    return null;
  }
}
