package com.intellij.lang.javascript.buildTools.grunt.execution;

import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * Follows a running "grunt watch": each time the watch has run its tasks and waits again, the files
 * those tasks wrote are read anew from disk.
 */
public class GruntWatchTaskListener extends ProcessAdapter {
  private static final String WAITING = "Waiting...";

  private final Project myProject;
  private final String myWatchTaskName;

  public GruntWatchTaskListener(@NotNull Project project, @NotNull String watchTaskName) {
    myProject = project;
    myWatchTaskName = watchTaskName;
  }

  @NotNull
  public String getWatchTaskName() {
    return myWatchTaskName;
  }

  @Override
  public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
    String text = event.getText();
    if (text != null && text.contains(WAITING)) {
      VirtualFile baseDir = myProject.getBaseDir();
      if (baseDir != null) {
        baseDir.refresh(true, true, null);
      }
    }
  }
}
