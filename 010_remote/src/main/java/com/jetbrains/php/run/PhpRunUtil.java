/*
 * Static checks and lookups for PHP run configurations. The check methods throw a
 * RuntimeConfigurationError with a bundle message at the first problem found. The find methods go
 * through findFileOrDirectory, which treats null, empty and blank paths as absent, and then filter
 * by directory or file. For a bad path they return null instead of throwing. The remaining helpers
 * compare a configuration's name with its suggested name, and log process output when debug
 * logging is on.
 */
package com.jetbrains.php.run;

import com.intellij.execution.configurations.LocatableConfiguration;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.PhpProjectConfigurationFacade;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks and lookups shared by the PHP run configurations.
 */
public final class PhpRunUtil {
  private static final Logger LOG = Logger.getInstance(PhpRunUtil.class);

  private PhpRunUtil() {
  }

  /**
   * A working directory that is set must exist; each environment variable needs a name.
   */
  public static void checkCommandLineSettings(@NotNull PhpCommandLineSettings settings) throws RuntimeConfigurationError {
    String workingDirectory = settings.getWorkingDirectory();
    // A null or empty working directory passes; a set one must name an existing directory, so a
    // path to a plain file fails too.
    if (StringUtil.isNotEmpty(workingDirectory) && findDirectory(workingDirectory) == null) {
      throw new RuntimeConfigurationError(PhpBundle.message("php.working.directory.is.invalid", workingDirectory));
    }
    for (Map.Entry<String, String> entry : settings.getEnvs().entrySet()) {
      // Only names are checked and empty values are allowed; a blank name such as "  " fails as
      // well.
      if (StringUtil.isEmptyOrSpaces(entry.getKey())) {
        throw new RuntimeConfigurationError(PhpBundle.message("php.environment.variable.name.is.empty"));
      }
    }
  }

  /**
   * The project must have an interpreter that exists and whose data is valid.
   */
  public static void checkPhpInterpreter(@NotNull Project project) throws RuntimeConfigurationError {
    PhpProjectConfigurationFacade facade = PhpProjectConfigurationFacade.getInstance(project);
    PhpInterpreter interpreter = facade.getInterpreter();
    if (interpreter == null) {
      String name = facade.getInterpreterName();
      // An empty name means no interpreter was chosen; a non-empty name means the chosen one no
      // longer exists.
      throw new RuntimeConfigurationError(StringUtil.isEmpty(name) ? PhpBundle.message("php.interpreter.is.not.specified")
                                                                   : PhpBundle.message("php.interpreter.is.not.found", name));
    }
    PhpSdkAdditionalData data = interpreter.getPhpSdkAdditionalData();
    // Missing additional data passes; otherwise any non-null result of validate becomes the error
    // text.
    String error = data == null ? null : data.validate(project, null);
    if (error != null) {
      throw new RuntimeConfigurationError(error);
    }
  }

  @Nullable
  public static VirtualFile findDirectory(@Nullable String path) {
    VirtualFile file = findFileOrDirectory(path);
    // A path that names a plain file gives null here, just as a missing path does.
    return file != null && file.isDirectory() ? file : null;
  }

  @Nullable
  public static VirtualFile findFile(@Nullable String path) {
    VirtualFile file = findFileOrDirectory(path);
    return file != null && !file.isDirectory() ? file : null;
  }

  @Nullable
  private static VirtualFile findFileOrDirectory(@Nullable String path) {
    // Blank paths are rejected before the file system is asked, so "  " gives null.
    return StringUtil.isEmptyOrSpaces(path) ? null : LocalFileSystem.getInstance().findFileByPath(path);
  }

  @Nullable
  public static PsiFile findPsiFile(@NotNull Project project, @Nullable String path) {
    VirtualFile file = findFile(path);
    // Null for directories, for missing files, or when PsiManager finds no PSI file for the file.
    return file == null ? null : PsiManager.getInstance(project).findFile(file);
  }

  public static boolean isValidFilePath(@Nullable String path) {
    return findFile(path) != null;
  }

  public static boolean isValidFileOrDirectoryPath(@Nullable String path) {
    // Unlike isValidFilePath, a directory counts as valid here.
    return findFileOrDirectory(path) != null;
  }

  /**
   * A configuration keeps a generated name while its name is the one it would suggest.
   */
  public static boolean isGeneratedName(@NotNull LocatableConfiguration configuration) {
    String suggested = configuration.suggestedName();
    // A null suggestion never counts as generated; e.g. suggested "test.php" with name "test.php"
    // gives true, and after a rename to "my run" it gives false.
    return suggested != null && suggested.equals(configuration.getName());
  }

  /**
   * Writes what the process prints to the debug log.
   */
  public static void attachProcessOutputDebugDumper(@NotNull ProcessHandler processHandler) {
    // The debug level is checked only at this call, so turning debug on later does not dump this
    // process's output.
    if (!LOG.isDebugEnabled()) {
      return;
    }
    processHandler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        // Each chunk of text is prefixed with the key of its output type.
        LOG.debug(outputType + ": " + event.getText());
      }
    });
  }
}
