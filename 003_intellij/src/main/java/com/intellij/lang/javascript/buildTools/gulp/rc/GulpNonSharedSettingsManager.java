/*
 * Project service, stored in the workspace file, that supplies this machine's gulp settings. get
 * joins the node interpreter path kept by the base manager with the package directory the base
 * manager resolves for a given gulpfile and that interpreter. applyEditorTo in the editor writes
 * both values back through set.
 */
package com.intellij.lang.javascript.buildTools.gulp.rc;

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
 * Keeps the node interpreter and the gulp (else gulp-cli) package chosen for the project in the workspace file.
 */
@State(name = "GulpNonSharedSettings", storages = @Storage(file = StoragePathMacros.WORKSPACE_FILE))
public class GulpNonSharedSettingsManager extends JsbtNonSharedSettingsManager {
  public GulpNonSharedSettingsManager(@NotNull Project project) {
    // The key "gulp-package" and the package names gulp and gulp-cli go to the base manager, which
    // stores and looks up the package directory.
    super(project, "gulp-package", "gulp", "gulp-cli");
  }

  @NotNull
  public static GulpNonSharedSettingsManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, GulpNonSharedSettingsManager.class);
  }

  @NotNull
  public GulpNonSharedSettings get(@Nullable VirtualFile gulpfile) {
    // The interpreter is read first because the package lookup takes it as input; a null gulpfile
    // is passed on unchanged.
    String nodeInterpreterPath = getNodeInterpreterPath();
    return new GulpNonSharedSettings(nodeInterpreterPath, getPackageDirPath(gulpfile, nodeInterpreterPath));
  }
}
