package com.intellij.lang.javascript.buildTools.base;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsbtUtil {
  private static final char BEEP = '\u0007';

  private JsbtUtil() {
  }

  @Nullable
  public static JsbtInvalidSetting validateNodeInterpreter(@NotNull String nodeInterpreterPath) {
    String name = "Node interpreter";
    if (StringUtil.isEmptyOrSpaces(nodeInterpreterPath)) {
      return new JsbtInvalidSetting(name, nodeInterpreterPath, "Please specify node interpreter");
    }
    File file = new File(nodeInterpreterPath);
    if (file.isAbsolute() && file.isFile()) {
      return null;
    }
    return new JsbtInvalidSetting(name, nodeInterpreterPath, "Please specify node interpreter correctly");
  }

  /**
   * The package directory must be an absolute path of an existing directory. For example
   * (dir, "Grunt-cli package", "grunt-cli") with an empty dir asks to specify the grunt-cli package.
   */
  @Nullable
  public static JsbtInvalidSetting validatePackageDir(@NotNull String packageDirPath, @NotNull String settingName,
                                                      @NotNull String packageName) {
    if (StringUtil.isEmptyOrSpaces(packageDirPath)) {
      return new JsbtInvalidSetting(settingName, packageDirPath, "Please specify " + packageName + " package");
    }
    File dir = new File(packageDirPath);
    if (dir.isAbsolute() && dir.isDirectory()) {
      return null;
    }
    return new JsbtInvalidSetting(settingName, packageDirPath, "Please specify " + packageName + " package correctly");
  }

  /**
   * The first of the packages found in a node_modules folder of the build file's folder (with no
   * build file, the project's folder) or a folder above it, else among the global packages of the
   * node interpreter (its ../lib/node_modules); the package names are tried in order at each folder.
   * Null when none is found.
   */
  @Nullable
  public static String findPackageDir(@NotNull Project project, @Nullable VirtualFile buildfile, @NotNull String nodeInterpreterPath,
                                      @NotNull String... packageNames) {
    for (VirtualFile dir = buildfile != null ? buildfile.getParent() : project.getBaseDir(); dir != null; dir = dir.getParent()) {
      for (String packageName : packageNames) {
        File packageDir = new File(dir.getPath(), "node_modules" + File.separator + packageName);
        if (new File(packageDir, "package.json").isFile()) {
          return packageDir.getAbsolutePath();
        }
      }
    }
    File interpreterDir = nodeInterpreterPath.isEmpty() ? null : new File(nodeInterpreterPath).getParentFile();
    File root = interpreterDir != null ? interpreterDir.getParentFile() : null;
    if (root != null) {
      for (String packageName : packageNames) {
        File packageDir = new File(root, "lib" + File.separator + "node_modules" + File.separator + packageName);
        if (new File(packageDir, "package.json").isFile()) {
          return packageDir.getAbsolutePath();
        }
      }
    }
    return null;
  }

  /**
   * The file's path relative to the project folder, or its whole path when it lies outside.
   */
  @NotNull
  public static String getRelativePath(@NotNull Project project, @NotNull VirtualFile file) {
    VirtualFile baseDir = project.getBaseDir();
    if (baseDir != null) {
      String relativePath = VfsUtilCore.getRelativePath(file, baseDir, '/');
      if (relativePath != null && !relativePath.isEmpty()) {
        return relativePath;
      }
    }
    return file.getPath();
  }

  /**
   * A process handler that beeps where the tool's output rings the bell (Grunt does so on a
   * failure), and leaves the bell characters out of the text.
   */
  @NotNull
  public static ProcessHandler createProcessHandlerWithBeepSupport(@NotNull GeneralCommandLine commandLine) throws ExecutionException {
    return new KillableColoredProcessHandler(commandLine) {
      @Override
      public void notifyTextAvailable(@NotNull String text, @NotNull Key outputType) {
        if (StringUtil.containsChar(text, BEEP)) {
          if (!GraphicsEnvironment.isHeadless()) {
            Toolkit.getDefaultToolkit().beep();
          }
          text = text.replace(String.valueOf(BEEP), "");
        }
        super.notifyTextAvailable(text, outputType);
      }
    };
  }

  /**
   * Folds the text at the offset of the console into the placeholder, once the console holds
   * that text there.
   */
  public static void foldMatchingTextAtOffset(@NotNull final ConsoleView consoleView, final int offset, @NotNull final String text,
                                              @NotNull final String placeholder) {
    consoleView.performWhenNoDeferredOutput(new Runnable() {
      @Override
      public void run() {
        if (consoleView instanceof ConsoleViewImpl) {
          ConsoleViewImpl console = (ConsoleViewImpl)consoleView;
          String consoleText = console.getText();
          if (consoleText.startsWith(text, offset)) {
            console.addFold(offset, offset + text.length(), placeholder);
          }
        }
      }
    });
  }
}
