package com.intellij.lang.javascript.buildTools.base;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One JavaScript build tool (Gulp, Grunt): its build files, how their tasks are listed and run, and
 * its tool window.
 */
public abstract class JsbtService {
  private static final String NODE_MODULES = "node_modules";

  /**
   * The tool's name, such as "Gulp".
   */
  @NotNull
  public abstract String getName();

  /**
   * The usual name of a build file, such as "gulpfile.js".
   */
  @NotNull
  public abstract String getBuildfileCommonName();

  @NotNull
  public abstract Icon getIcon();

  @NotNull
  public abstract JsbtFileManager getFileManager(@NotNull Project project);

  @NotNull
  public abstract JsbtToolWindowManager getToolWindowManager(@NotNull Project project);

  /**
   * A structure without tasks, shown until the tasks are listed.
   */
  @NotNull
  public abstract JsbtFileStructure createEmptyFileStructure(@NotNull VirtualFile buildfile);

  @NotNull
  public abstract JsbtTaskTreeView createTaskTreeView(@NotNull Project project, @Nullable String layoutPlace);

  /**
   * Runs the tool to list the build file's tasks.
   */
  @NotNull
  public abstract JsbtFileStructure fetchBuildfileStructure(@NotNull Project project, @NotNull VirtualFile buildfile)
    throws JsbtTaskFetchException;

  /**
   * Opens the dialog of the settings used to list tasks; true when the user pressed OK.
   */
  public abstract boolean showTaskListingSettingsDialog(@NotNull Project project, @Nullable VirtualFile buildfile);

  /**
   * A run configuration of this tool that runs the task set, new or an existing one with the same
   * build file and tasks.
   */
  @NotNull
  public abstract RunnerAndConfigurationSettings findOrCreateRunConfiguration(@NotNull Project project, @NotNull JsbtTaskSet taskSet);

  /**
   * Whether the file is a build file of this tool, judged by its name.
   */
  public abstract boolean isBuildfile(@NotNull VirtualFile file);

  /**
   * Every build file of this tool under the project folder, node_modules folders left out, in path
   * order.
   */
  @NotNull
  public List<VirtualFile> detectAllBuildfiles(@NotNull Project project) {
    List<VirtualFile> result = ContainerUtil.newArrayList();
    VirtualFile baseDir = project.getBaseDir();
    if (baseDir != null) {
      collectBuildfiles(baseDir, true, result);
    }
    return result;
  }

  /**
   * The first build file in the project folder itself, then (with searchSubdirectories) in the
   * folders below it, or null.
   */
  @Nullable
  public VirtualFile detectFirstBuildfileInContentRoots(@NotNull Project project, boolean searchSubdirectories) {
    VirtualFile baseDir = project.getBaseDir();
    if (baseDir == null) return null;
    List<VirtualFile> result = ContainerUtil.newArrayList();
    collectBuildfiles(baseDir, false, result);
    if (result.isEmpty() && searchSubdirectories) {
      collectBuildfiles(baseDir, true, result);
    }
    return ContainerUtil.getFirstItem(result);
  }

  private void collectBuildfiles(@NotNull VirtualFile dir, boolean recursive, @NotNull List<VirtualFile> result) {
    VirtualFile[] children = dir.getChildren();
    for (VirtualFile child : children) {
      if (!child.isDirectory() && isBuildfile(child)) {
        result.add(child);
      }
    }
    if (recursive) {
      for (VirtualFile child : children) {
        if (child.isDirectory() && !NODE_MODULES.equals(child.getName()) && !child.getName().startsWith(".")) {
          collectBuildfiles(child, true, result);
        }
      }
    }
  }
}
