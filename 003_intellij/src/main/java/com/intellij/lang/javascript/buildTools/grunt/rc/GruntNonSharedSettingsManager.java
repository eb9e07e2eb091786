/*
 * A per-project service that stores the Grunt node interpreter and package directory in the
 * workspace file and turns them into GruntNonSharedSettings for a given Gruntfile.
 */
package com.intellij.lang.javascript.buildTools.grunt.rc;

import com.intellij.lang.javascript.buildTools.base.JsbtNonSharedSettingsManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the node interpreter and the grunt-cli (else grunt) package chosen for the project in the workspace file.
 */
@State(name = "GruntNonSharedSettings", storages = @Storage(file = StoragePathMacros.WORKSPACE_FILE))
public class GruntNonSharedSettingsManager extends JsbtNonSharedSettingsManager {
  public GruntNonSharedSettingsManager(@NotNull Project project) {
    super(project, "grunt-cli-package", "grunt-cli", "grunt");
  }

  @NotNull
  public static GruntNonSharedSettingsManager getInstance(@NotNull Project project) {
    // Resolved through ServiceManager, so each project has one manager.
    return ServiceManager.getService(project, GruntNonSharedSettingsManager.class);
  }

  @NotNull
  public GruntNonSharedSettings get(@Nullable VirtualFile Gruntfile) {
    // The interpreter path is read first and passed to the package lookup, so both settings refer
    // to the same interpreter.
    String nodeInterpreterPath = getNodeInterpreterPath();
    return new GruntNonSharedSettings(nodeInterpreterPath, getPackageDirPath(Gruntfile, nodeInterpreterPath));
  }
}
