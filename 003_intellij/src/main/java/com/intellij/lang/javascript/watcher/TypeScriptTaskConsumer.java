/*
 * Builds the default file-watcher task for TypeScript files, which runs the tsc compiler on each
 * changed file with a source map, inside that file's directory, and expects a .js and a .js.map
 * file named after it. getOptionsTemplate fills in the template. additionalConfiguration lets the
 * base class configure first and then sets the program from TSC_NAME. Compiler error lines are
 * matched by the pattern from getPattern, and getOutputSettings hands the watcher one shared
 * settings object.
 */
package com.intellij.lang.javascript.watcher;

import com.intellij.ide.macro.FileDirMacro;
import com.intellij.ide.macro.FileNameWithoutExtension;
import com.intellij.ide.macro.FilePathMacro;
import com.intellij.lang.javascript.TypeScriptFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.plugins.watcher.config.FileTypeBackgroundTaskConsumer;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.plugins.watcher.problems.FwOutputSettings;
import com.intellij.psi.PsiBundle;
import com.intellij.psi.PsiFile;
import com.intellij.tools.FilterInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptTaskConsumer extends FileTypeBackgroundTaskConsumer {
  protected TypeScriptTaskConsumer() {
    super(TypeScriptFileType.INSTANCE);
  }

  @Override
  public boolean isAvailable(final PsiFile file) {
    return false;
  }

  /**
   * Wraps the macro name in dollar signs, the form a macro takes inside the option strings below.
   */
  public static final String FILE_PATH_MACRO = "$" + new FilePathMacro().getName() + "$";

  @NotNull
  @Override
  public TaskOptions getOptionsTemplate() {
    TaskOptions options = new TaskOptions();
    options.setName(TypeScriptFileType.INSTANCE.getName());

    options.setDescription("Compiles .ts files into .js files");
    options.setFileExtension(TypeScriptFileType.INSTANCE.getDefaultExtension());
    options.setScopeName(PsiBundle.message("psi.search.scope.project"));
    // The option's label for this flag is supplied by getTrackOnlyRootFilesLabel.
    options.setTrackOnlyRoot(true);
    options.setArguments("--sourcemap " + FILE_PATH_MACRO);
    options.setWorkingDir("$" + new FileDirMacro().getName() + "$");
    final String macroName = new FileNameWithoutExtension().getName();
    // Two output paths joined by a colon, so for app.ts the macro yields app and the outputs are
    // app.js and app.js.map.
    options.setOutput("$" + macroName + "$.js:$" + macroName + "$.js.map");
    options.setOutputFilters(getFilters());

    return options;
  }

  @Override
  public void additionalConfiguration(@NotNull Project project, @Nullable PsiFile file, @NotNull TaskOptions options) {
    super.additionalConfiguration(project, file, options);
    // Runs after the base configuration, so the program set here replaces whatever the base class
    // set.
    options.setProgram(findExecutableInPath(TSC_NAME));
  }

  public static final FwOutputSettings OUTPUT_SETTINGS = new FwOutputSettings(false, false, true);
  /**
   * Chosen once when the class loads; on Windows the command name carries the .cmd suffix.
   */
  public static final String TSC_NAME = SystemInfo.isWindows ? "tsc.cmd" : "tsc";

  public static FilterInfo[] getFilters() {
    return new FilterInfo[] {new FilterInfo(getPattern(), "tsc", "tsc error format")};
  }

  public static String getPattern() {
    return "$FILE_PATH$\\($LINE$,$COLUMN$\\): $MESSAGE$$";
  }

  @Nullable
  @Override
  public String getTrackOnlyRootFilesLabel() {
    return "Compile main files only";
  }

  @NotNull
  @Override
  public FwOutputSettings getOutputSettings() {
    return OUTPUT_SETTINGS;
  }
}
