/*
 * The Grunt side of JsbtService: its name, icon and build-file test, and the pieces it builds per
 * project. The tool-window manager is made on first use and kept in the project's user data, so
 * each project has one. Listing tasks takes the node interpreter and grunt-cli folder from the
 * per-build-file non-shared settings, and the node options and environment from the Grunt
 * run-configuration template. A run configuration is reused when one has the same build-file path
 * and the same task list; otherwise a new one is created.
 */
package com.intellij.lang.javascript.buildTools.grunt;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.lang.javascript.buildTools.base.JsbtFileManager;
import com.intellij.lang.javascript.buildTools.base.JsbtFileStructure;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskFetchException;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskSet;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskTreeView;
import com.intellij.lang.javascript.buildTools.base.JsbtService;
import com.intellij.lang.javascript.buildTools.base.JsbtToolWindowManager;
import com.intellij.lang.javascript.buildTools.grunt.rc.GruntConfigurationType;
import com.intellij.lang.javascript.buildTools.grunt.rc.GruntNonSharedSettings;
import com.intellij.lang.javascript.buildTools.grunt.rc.GruntNonSharedSettingsManager;
import com.intellij.lang.javascript.buildTools.grunt.rc.GruntRunConfiguration;
import com.intellij.lang.javascript.buildTools.grunt.rc.GruntRunSettings;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;

import icons.JavaScriptLanguageIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GruntService extends JsbtService {
  public static final String TOOL_WINDOW_ID = "Grunt";
  /**
   * This is the user-data key under which each project keeps its own tool-window manager.
   */
  private static final Key<JsbtToolWindowManager> TOOL_WINDOW_MANAGER = Key.create("grunt.toolWindowManager");

  @NotNull
  public static GruntService getInstance() {
    return ServiceManager.getService(GruntService.class);
  }

  @NotNull
  @Override
  public String getName() {
    return "Grunt";
  }

  @NotNull
  @Override
  public String getBuildfileCommonName() {
    return "Gruntfile.js";
  }

  @NotNull
  @Override
  public Icon getIcon() {
    return JavaScriptLanguageIcons.Grunt.Grunt;
  }

  @NotNull
  @Override
  public JsbtFileManager getFileManager(@NotNull Project project) {
    return GruntfileManager.getInstance(project);
  }

  @NotNull
  @Override
  public synchronized JsbtToolWindowManager getToolWindowManager(@NotNull Project project) {
    JsbtToolWindowManager manager = project.getUserData(TOOL_WINDOW_MANAGER);
    if (manager == null) {
      // The help id given here is the one JsbtToolWindowPanel later returns from getHelpId.
      manager = new JsbtToolWindowManager(project, TOOL_WINDOW_ID, JavaScriptLanguageIcons.Grunt.Grunt, "reference.tool.window.grunt", this);
      project.putUserData(TOOL_WINDOW_MANAGER, manager);
    }
    return manager;
  }

  @NotNull
  @Override
  public JsbtFileStructure createEmptyFileStructure(@NotNull VirtualFile buildfile) {
    return new GruntfileStructure(buildfile);
  }

  @NotNull
  @Override
  public JsbtTaskTreeView createTaskTreeView(@NotNull Project project, @Nullable String layoutPlace) {
    return new GruntTaskTreeView(this, project, layoutPlace);
  }

  @NotNull
  @Override
  public JsbtFileStructure fetchBuildfileStructure(@NotNull Project project, @NotNull VirtualFile buildfile) throws JsbtTaskFetchException {
    // Settings are looked up by build file, so each Gruntfile can use its own interpreter and
    // grunt-cli package. The template run settings supply the node options and environment for
    // every listing.
    GruntNonSharedSettings settings = GruntNonSharedSettingsManager.getInstance(project).get(buildfile);
    GruntRunSettings templateRunSettings = GruntRunConfiguration.getTemplateRunSettings(project);
    return GruntTaskStructureUtil.fetchStructure(settings.getNodeInterpreterPath(), templateRunSettings.getNodeOptions(),
                                                 settings.getGruntCliPackageDirPath(), buildfile, templateRunSettings.getEnvVars(),
                                                 templateRunSettings.isPassParentEnvVars());
  }

  @Override
  public boolean showTaskListingSettingsDialog(@NotNull Project project, @Nullable VirtualFile buildfile) {
    return new GruntTaskListingSettingsDialog(project, buildfile).showAndGet();
  }

  @NotNull
  @Override
  public RunnerAndConfigurationSettings findOrCreateRunConfiguration(@NotNull Project project, @NotNull JsbtTaskSet taskSet) {
    String gruntfilePath = taskSet.getStructure().getBuildfile().getPath();
    RunManager runManager = RunManager.getInstance(project);
    for (RunnerAndConfigurationSettings settings : runManager.getAllSettings()) {
      if (settings.getConfiguration() instanceof GruntRunConfiguration) {
        GruntRunSettings runSettings = ((GruntRunConfiguration)settings.getConfiguration()).getRunSettings();
        // Paths must be equal as strings, and the task lists must match by List.equals: the same
        // names in the same order. A configuration for ["build","clean"] does not match a task set
        // ["clean","build"].
        if (runSettings.getGruntfilePath().equals(gruntfilePath) && runSettings.getTasks().equals(taskSet.getTaskNames())) {
          return settings;
        }
      }
    }
    // A new configuration is named after the joined task names, as in "clean,build".
    RunnerAndConfigurationSettings settings = runManager.createConfiguration(taskSet.getName(), GruntConfigurationType.getFactory());
    GruntRunConfiguration configuration = (GruntRunConfiguration)settings.getConfiguration();
    // The Builder starts from the factory's default run settings and changes only the Gruntfile
    // path and the tasks.
    configuration.setRunSettings(new GruntRunSettings.Builder(configuration.getRunSettings())
                                   .setGruntfilePath(gruntfilePath).setTasks(taskSet.getTaskNames()).build());
    return settings;
  }

  /**
   * Gruntfile.js, also written gruntfile.js, and Gruntfile.coffee.
   */
  @Override
  public boolean isBuildfile(@NotNull VirtualFile file) {
    // Lower-casing makes the test ignore case, so "GruntFile.JS" matches. "Gruntfile.ts" does not.
    String name = file.getName().toLowerCase();
    return name.equals("gruntfile.js") || name.equals("gruntfile.coffee");
  }
}
