package com.jetbrains.php.config.interpreters;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.Nullable;

/**
 * The kind of SDK that PHP interpreters are.
 */
public final class PhpSdkType {
  private static final String[] BINARY_NAMES = {"php", "php.exe", "php-cli"};

  private PhpSdkType() {
  }

  /**
   * The php executable of a home path: the path itself when it is a file, else php (or php.exe) inside it, or inside its
   * bin folder; null when there is none.
   */
  @Nullable
  public static VirtualFile getPhpBinary(@Nullable String homePath) {
    if (StringUtil.isEmptyOrSpaces(homePath)) {
      return null;
    }
    VirtualFile home = LocalFileSystem.getInstance().findFileByPath(homePath);
    if (home == null) {
      return null;
    }
    if (!home.isDirectory()) {
      return home;
    }
    for (String name : BINARY_NAMES) {
      VirtualFile binary = home.findFileByRelativePath(name);
      if (binary == null) {
        binary = home.findFileByRelativePath("bin/" + name);
      }
      if (binary != null && !binary.isDirectory()) {
        return binary;
      }
    }
    return null;
  }
}
