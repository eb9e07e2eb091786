package com.intellij.lang.javascript.buildTools.base;

import com.intellij.lang.javascript.buildTools.grunt.GruntService;
import com.intellij.lang.javascript.buildTools.gulp.GulpService;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;

import org.jetbrains.annotations.NotNull;

/**
 * When a project opens, finds its build files (once per project) and makes the tool window of each
 * tool that has build files available.
 */
public class JsbtStartupActivity implements StartupActivity {
  @Override
  public void runActivity(@NotNull final Project project) {
    for (final JsbtService service : new JsbtService[]{GulpService.getInstance(), GruntService.getInstance()}) {
      if (service.getFileManager(project).detectBuildfilesIfNeeded()) {
        ApplicationManager.getApplication().invokeAndWait(new Runnable() {
          @Override
          public void run() {
            service.getToolWindowManager(project).setAvailable();
          }
        });
      }
    }
  }
}
