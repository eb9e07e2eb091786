/*
 * Connects gulp to the shared build tools code: it names the tool and its default build file,
 * supplies the gulpfile manager, tree view and empty structure, lists a gulpfile's tasks through
 * GulpTaskListFetchUtil, and finds or creates the run configuration for a set of tasks. Each
 * project keeps one tool window manager in its user data.
 */
package com.intellij.lang.javascript.buildTools.gulp;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.lang.javascript.buildTools.base.JsbtFileManager;
import com.intellij.lang.javascript.buildTools.base.JsbtFileStructure;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskFetchException;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskSet;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskTreeView;
import com.intellij.lang.javascript.buildTools.base.JsbtService;
import com.intellij.lang.javascript.buildTools.base.JsbtToolWindowManager;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpConfigurationType;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpRunConfiguration;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpRunSettings;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;

import icons.JavaScriptLanguageIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GulpService extends JsbtService {
  public static final String TOOL_WINDOW_ID = "Gulp";
  /**
   * The key under which each project stores its one tool window manager.
   */
  private static final Key<JsbtToolWindowManager> TOOL_WINDOW_MANAGER = Key.create("gulp.toolWindowManager");

  @NotNull
  public static GulpService getInstance() {
    // An application-level service, obtained from ServiceManager without a project.
    return ServiceManager.getService(GulpService.class);
  }

  @NotNull
  @Override
  public String getName() {
    return "Gulp";
  }

  @NotNull
  @Override
  public String getBuildfileCommonName() {
    return "gulpfile.js";
  }

  @NotNull
  @Override
  public Icon getIcon() {
    return JavaScriptLanguageIcons.BuildTools.Gulp16;
  }

  @NotNull
  @Override
  public JsbtFileManager getFileManager(@NotNull Project project) {
    return GulpfileManager.getInstance(project);
  }

  @NotNull
  @Override
  public synchronized JsbtToolWindowManager getToolWindowManager(@NotNull Project project) {
    JsbtToolWindowManager manager = project.getUserData(TOOL_WINDOW_MANAGER);
    if (manager == null) {
      manager = new JsbtToolWindowManager(project, TOOL_WINDOW_ID, JavaScriptLanguageIcons.BuildTools.Gulp16, "reference.tool.window.gulp", this);
      project.putUserData(TOOL_WINDOW_MANAGER, manager);
    }
    return manager;
  }

  @NotNull
  @Override
  public JsbtFileStructure createEmptyFileStructure(@NotNull VirtualFile buildfile) {
    return new GulpfileStructure(buildfile);
  }

  @NotNull
  @Override
  public JsbtTaskTreeView createTaskTreeView(@NotNull Project project, @Nullable String layoutPlace) {
    return new GulpTaskTreeView(this, project, layoutPlace);
  }

  @NotNull
  @Override
  public JsbtFileStructure fetchBuildfileStructure(@NotNull Project project, @NotNull VirtualFile buildfile) throws JsbtTaskFetchException {
    // Runs gulp's task listing for the file; a failure surfaces as JsbtTaskFetchException.
    return GulpTaskListFetchUtil.listTasks(project, buildfile);
  }

  @Override
  public boolean showTaskListingSettingsDialog(@NotNull Project project, @Nullable VirtualFile buildfile) {
    // Returns whether the dialog was closed with OK.
    return new GulpTasksFetchSettingsDialog(project, buildfile).showAndGet();
  }

  @NotNull
  @Override
  public RunnerAndConfigurationSettings findOrCreateRunConfiguration(@NotNull Project project, @NotNull JsbtTaskSet taskSet) {
    String gulpfilePath = taskSet.getStructure().getBuildfile().getPath();
    RunManager runManager = RunManager.getInstance(project);
    // An existing Gulp configuration is reused only when both its gulpfile path and its task list,
    // compared in order, match; tasks a then b do not match b then a.
    for (RunnerAndConfigurationSettings settings : runManager.getAllSettings()) {
      if (settings.getConfiguration() instanceof GulpRunConfiguration) {
        GulpRunSettings runSettings = ((GulpRunConfiguration)settings.getConfiguration()).getRunSettings();
        if (runSettings.getGulpfilePath().equals(gulpfilePath) && runSettings.getTasks().equals(taskSet.getTaskNames())) {
          return settings;
        }
      }
    }
    // Otherwise a configuration named after the task set is created from the factory's template,
    // and a Builder copy of its settings receives the path and tasks while keeping the other
    // template values.
    RunnerAndConfigurationSettings settings = runManager.createConfiguration(taskSet.getName(), GulpConfigurationType.getFactory());
    GulpRunConfiguration configuration = (GulpRunConfiguration)settings.getConfiguration();
    configuration.setRunSettings(new GulpRunSettings.Builder(configuration.getRunSettings())
                                   .setGulpfilePath(gulpfilePath).setTasks(taskSet.getTaskNames()).build());
    return settings;
  }

  /**
   * gulpfile.js, and the names gulp also reads (gulpfile.babel.js, Gulpfile.js, ...).
   */
  @Override
  public boolean isBuildfile(@NotNull VirtualFile file) {
    // Lowercasing first makes the check ignore case: Gulpfile.babel.js becomes gulpfile.babel.js
    // and passes, while gulpfile.ts and mygulpfile.js fail.
    String name = file.getName().toLowerCase();
    return name.startsWith("gulpfile.") && name.endsWith(".js");
  }
}
