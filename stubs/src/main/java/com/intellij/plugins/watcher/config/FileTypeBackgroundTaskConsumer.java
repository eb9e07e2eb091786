// Stand-in for the file watchers plug-in's FileTypeBackgroundTaskConsumer: the template of a watcher for the files of
// a type (registered as com.intellij.fileWatcher.taskConsumer); the plug-in offers it for a file it is available for.
package com.intellij.plugins.watcher.config;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.plugins.watcher.problems.FwOutputSettings;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public abstract class FileTypeBackgroundTaskConsumer {
  private final FileType myFileType;

  protected FileTypeBackgroundTaskConsumer(@NotNull FileType fileType) {
    myFileType = fileType;
  }

  public @NotNull FileType getFileType() {
    return myFileType;
  }

  public boolean isAvailable(PsiFile file) {
    return file != null && file.getFileType() == myFileType;
  }

  public abstract @NotNull TaskOptions getOptionsTemplate();

  /** Completes the options of a new watcher for the project (and the file it is made for). */
  public void additionalConfiguration(@NotNull Project project, @Nullable PsiFile file, @NotNull TaskOptions options) {
  }

  /** The text of the option to watch only the files no other file includes; null: the option is not offered. */
  public @Nullable String getTrackOnlyRootFilesLabel() {
    return null;
  }

  public @NotNull FwOutputSettings getOutputSettings() {
    return new FwOutputSettings(false, true, true);
  }

  /** The path of the program found in the folders of PATH; the name itself when none is found. */
  protected static @NotNull String findExecutableInPath(@NotNull String name) {
    String path = System.getenv("PATH");
    for (String dir : path == null ? new String[0] : path.split(File.pathSeparator)) {
      File file = new File(dir, name);
      if (!dir.isEmpty() && file.isFile() && file.canExecute()) return file.getAbsolutePath();
    }
    return name;
  }
}
