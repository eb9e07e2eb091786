/*
 * Derives Node.js locations from one interpreter path: a global node_modules directory, a list of
 * global library folders, and a guessed npm executable. The constructor stores the guessed global
 * modules directory in an atomic reference and resolves the global folders to virtual files once.
 * The npm path is guessed on first request and then cached, including a null result. Every guess
 * checks the real file system (isFile, isDirectory, canExecute), so the results depend on the disk
 * at the time they run. Equality and hashing use only the interpreter path.
 */
package com.intellij.javascript.nodejs;

import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.EnvironmentUtil;
import com.intellij.util.SystemProperties;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NodePathSettings {
  private final String myInterpreterPath;
  private final AtomicReference<File> myGlobalNodeModulesDirRef;
  private final List<VirtualFile> myGlobalFolders;
  /**
   * Null means the npm path has not been guessed yet; a holder that contains null records a failed
   * guess, so the guess is not repeated. Two threads can both guess before one publishes, but both
   * use the same interpreter path.
   */
  private volatile AtomicReference<String> myGuessedNpmExePathRef;

  public NodePathSettings(@NotNull String interpreterPath) {
    myGlobalNodeModulesDirRef = new AtomicReference<File>();
    myInterpreterPath = interpreterPath;
    // Both this call and the next read myInterpreterPath through getInterpreterDir, so the path
    // must be assigned before them.
    initGlobalNodeModulesDir();
    myGlobalFolders = toVirtualFiles(getGlobalFolderPaths());
  }

  @NotNull
  private List<File> getGlobalFolderPaths() {
    // There are up to three candidates. The home entries are added only when the home path is
    // non-empty and absolute. Nothing is checked for existence here; toVirtualFiles drops folders
    // that are missing.
    final List<File> globalFolders = new ArrayList<File>(3);
    final String userHomePath = SystemProperties.getUserHome();
    if (StringUtil.isNotEmpty(userHomePath)) {
      final File userHome = new File(userHomePath);
      if (userHome.isAbsolute()) {
        globalFolders.add(new File(userHome, ".node_modules"));
        globalFolders.add(new File(userHome, ".node_libraries"));
      }
    }

    final File interpreterDir = getInterpreterDir();
    if (interpreterDir != null) {
      // For an interpreter at /usr/local/bin/node this adds /usr/local/lib/node.
      final File prefixDir = interpreterDir.getParentFile();
      if (prefixDir != null) {
        globalFolders.add(new File(prefixDir, "lib/node"));
      }
    }
    return globalFolders;
  }

  @NotNull
  public static List<VirtualFile> toVirtualFiles(@NotNull List<File> dirs) {
    // Each directory is looked up without refreshing the VFS and is kept only if it is valid and a
    // directory. Input order is kept.
    if (dirs.isEmpty()) {
      return Collections.emptyList();
    }
    final List<VirtualFile> vDirs = ContainerUtil.newArrayList();
    for (File dir : dirs) {
      final VirtualFile vDir = VfsUtil.findFileByIoFile(dir, false);
      if (vDir != null && vDir.isValid() && vDir.isDirectory()) {
        vDirs.add(vDir);
      }
    }
    return vDirs;
  }

  @Nullable
  private static String guessNpmExeFileByInterpreterPath(@NotNull String interpreterPath) {
    final File interpreterFile = new File(interpreterPath);
    if (interpreterFile.isFile()) {
      final File parentDir = interpreterFile.getParentFile();
      if (parentDir.isDirectory()) {
        // The lookup order is npm (npm.cmd on Windows) beside the interpreter, then the Nodist
        // layout, then npm-cli.js, and the first executable match wins. Example:
        // /usr/local/bin/node gives /usr/local/bin/npm.
        final File npmFile = new File(parentDir, SystemInfo.isWindows ? "npm.cmd" : "npm");
        if (npmFile.isFile() && npmFile.canExecute()) {
          return npmFile.getAbsolutePath();
        }

        final String nodistNpmExePath = guessNpmExeForNodist(interpreterPath, parentDir);
        if (nodistNpmExePath != null) {
          return nodistNpmExePath;
        }

        // Only interpreter paths containing "Cellar" get the npm-cli.js lookup under
        // libexec/npm/bin beside the interpreter's directory.
        if (interpreterPath.contains("Cellar") && parentDir.getParentFile() != null) {
          // For an interpreter at .../Cellar/node/X/bin/node this checks
          // .../Cellar/node/X/libexec/npm/bin/npm-cli.js.
          final File npmCliJsFile = new File(parentDir.getParentFile(), "libexec/npm/bin/npm-cli.js");
          if (npmCliJsFile.isFile() && npmCliJsFile.canExecute()) {
            return npmCliJsFile.getAbsolutePath();
          }
        }
      }
    }
    return null;
  }

  @Nullable
  private static String guessNpmExeForNodist(@NotNull String interpreterPath, @NotNull File interpreterParentDir) {
    // This runs only on Windows, when NODIST_PREFIX is set and the interpreter lies under it. The
    // prefix is normalized to forward slashes and a closing slash, so C:\nodist becomes
    // C:/nodist/. That matches C:\nodist\v\node.exe but not C:\nodistX\node.exe.
    if (SystemInfo.isWindows) {
      final String nodistPrefix = EnvironmentUtil.getValue("NODIST_PREFIX");
      if (nodistPrefix != null) {
        String independentNodistPrefix = FileUtil.toSystemIndependentName(nodistPrefix);
        independentNodistPrefix = StringUtil.trimEnd(independentNodistPrefix, "/") + "/";
        if (FileUtil.toSystemIndependentName(interpreterPath).startsWith(independentNodistPrefix)) {
          // Goes two levels above the interpreter's directory. Example: for C:\p\a\b\node.exe the
          // directory is C:\p\a\b, so the check is C:\p\bin\npm.cmd.
          final File parentDir1 = interpreterParentDir.getParentFile();
          final File parentDir2 = parentDir1 != null ? parentDir1.getParentFile() : null;
          if (parentDir2 != null) {
            final File nodistNpmFile = new File(parentDir2, "bin\\npm.cmd");
            if (nodistNpmFile.isFile() && nodistNpmFile.canExecute()) {
              return nodistNpmFile.getAbsolutePath();
            }
          }
        }
      }
    }
    return null;
  }

  @NotNull
  public String getInterpreterPath() {
    //noinspection ConstantConditions
    return myInterpreterPath;
  }

  @Nullable
  public String getGuessedNpmExePath() {
    // The volatile field is read once into a local, so the null check and the get use the same
    // holder.
    AtomicReference<String> guessedNpmExePathRef = myGuessedNpmExePathRef;
    if (guessedNpmExePathRef == null) {
      final String guessedNpmExePath = guessNpmExeFileByInterpreterPath(myInterpreterPath);
      guessedNpmExePathRef = new AtomicReference<String>(guessedNpmExePath);
      myGuessedNpmExePathRef = guessedNpmExePathRef;
    }
    return guessedNpmExePathRef.get();
  }

  @Nullable
  public VirtualFile getGlobalNodeModulesVirtualDir() {
    // The stored directory is re-checked on each call, so the result is null if the directory was
    // removed afterwards. Calling initGlobalNodeModulesDir again recomputes it.
    final File dir = myGlobalNodeModulesDirRef.get();
    if (dir != null && dir.isDirectory()) {
      final VirtualFile virtualDir = VfsUtil.findFileByIoFile(dir, false);
      if (virtualDir != null && virtualDir.isValid()) {
        return virtualDir;
      }
    }
    return null;
  }

  @NotNull
  public List<VirtualFile> getGlobalFolders() {
    //noinspection ConstantConditions
    return myGlobalFolders;
  }

  @Nullable
  private File getInterpreterDir() {
    final File interpreterFile = new File(myInterpreterPath);
    // Returns null unless the interpreter is an existing executable file, and that turns off every
    // interpreter-based guess.
    if (interpreterFile.isFile() && interpreterFile.canExecute()) {
      return interpreterFile.getParentFile();
    }
    return null;
  }

  public void initGlobalNodeModulesDir() {
    final File guessedDir = guessGlobalModulesDirByInterpreterPath();
    myGlobalNodeModulesDirRef.set(guessedDir);
  }

  @Nullable
  private File guessGlobalModulesDirByInterpreterPath() {
    // On Windows, %APPDATA%\npm\node_modules wins when APPDATA is non-blank, absolute and an
    // existing directory and that subfolder exists. Otherwise the interpreter-based guess below is
    // used.
    if (SystemInfo.isWindows) {
      final String appDataDirPath = EnvironmentUtil.getValue("APPDATA");
      if (appDataDirPath != null) {
        final File appDataDir = new File(appDataDirPath);
        if (appDataDirPath.trim().length() > 0 && appDataDir.isAbsolute() && appDataDir.isDirectory()) {
          // e.g. %APPDATA%\npm\node_modules
          final File nodeModulesDir = new File(appDataDir, "npm" + File.separatorChar + "node_modules");
          if (nodeModulesDir.isDirectory()) {
            return nodeModulesDir;
          }
        }
      }
    }
    File libDir;
    final File interpreterDir = getInterpreterDir();
    if (interpreterDir == null) {
      return null;
    }
    // On Windows node_modules sits beside the interpreter. Elsewhere it is
    // <prefix>/lib/node_modules, for example /usr/local/bin/node gives
    // /usr/local/lib/node_modules.
    if (SystemInfo.isWindows) {
      libDir = interpreterDir;
    }
    else {
      final File root = interpreterDir.getParentFile();
      if (root == null) {
        return null;
      }
      libDir = new File(root, "lib");
    }
    final File nodeModulesDir = new File(libDir, "node_modules");
    return nodeModulesDir.isDirectory() ? nodeModulesDir : null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Because getClass is compared, a NodeSettings never equals a NodePathSettings with the same
    // interpreter path.
    if (o == null || getClass() != o.getClass()) return false;

    NodePathSettings that = (NodePathSettings)o;

    if (!myInterpreterPath.equals(that.myInterpreterPath)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    return myInterpreterPath.hashCode();
  }
}
