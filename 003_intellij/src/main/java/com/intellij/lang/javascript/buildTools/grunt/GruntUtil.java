/*
 * Checks a Grunt run configuration before it runs and throws a RuntimeConfigurationError that
 * names the first problem found, checking in this order: interpreter, grunt-cli package,
 * Gruntfile, tasks.
 */
package com.intellij.lang.javascript.buildTools.grunt;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.lang.javascript.buildTools.base.JsbtInvalidSetting;
import com.intellij.lang.javascript.buildTools.base.JsbtUtil;
import com.intellij.lang.javascript.buildTools.grunt.rc.GruntNonSharedSettings;
import com.intellij.lang.javascript.buildTools.grunt.rc.GruntRunSettings;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class GruntUtil {
  /**
   * Holds only static checks, so it is never instantiated.
   */
  private GruntUtil() {
  }

  /**
   * A Grunt run needs a node interpreter, a grunt-cli package, an existing Gruntfile and a task.
   */
  public static void checkConfiguration(@NotNull GruntNonSharedSettings settings, @NotNull GruntRunSettings runSettings)
    throws RuntimeConfigurationException {
    JsbtInvalidSetting invalid = JsbtUtil.validateNodeInterpreter(settings.getNodeInterpreterPath());
    // The package directory is validated only when the interpreter passed, so at most one of the
    // two messages is shown.
    if (invalid == null) {
      invalid = JsbtUtil.validatePackageDir(settings.getGruntCliPackageDirPath(), "Grunt-cli package", "grunt-cli");
    }
    if (invalid != null) {
      throw new RuntimeConfigurationError(invalid.getErrorMessage());
    }
    String gruntfilePath = runSettings.getGruntfilePath();
    // A blank path, a path to nothing and a path to a directory all fail here.
    if (gruntfilePath.trim().isEmpty() || !new File(gruntfilePath).isFile()) {
      throw new RuntimeConfigurationError("Please specify Gruntfile correctly");
    }
    if (runSettings.getTasks().isEmpty()) {
      throw new RuntimeConfigurationError("Please specify tasks");
    }
  }
}
