// Stand-in for the host platform's PathUtil.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.net.URISyntaxException;

public final class PathUtil {
  private PathUtil() {
  }

  /** The jar, or the classes folder, that the class was loaded from. */
  public static @NotNull String getJarPathForClass(@NotNull Class<?> aClass) {
    try {
      return new File(aClass.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }
    catch (URISyntaxException e) {
      throw new IllegalStateException(e);
    }
  }

  /** "C:\p" becomes "c:\p"; other paths stay as they are. */
  public static @NotNull String driveLetterToLowerCase(@NotNull String path) {
    if (path.length() >= 2 && path.charAt(1) == ':' && Character.isLetter(path.charAt(0))) {
      return Character.toLowerCase(path.charAt(0)) + path.substring(1);
    }
    return path;
  }

  public static @NotNull String getFileName(@NotNull String path) {
    String p = path.replace('\\', '/');
    while (p.endsWith("/") && p.length() > 1) p = p.substring(0, p.length() - 1);
    return p.substring(p.lastIndexOf('/') + 1);
  }

  public static @NotNull String toSystemIndependentName(@NotNull String path) {
    return path.replace('\\', '/');
  }

  /** The path of the folder that holds the path's last name; empty for a path without a parent. */
  public static @NotNull String getParentPath(@NotNull String path) {
    if (path.isEmpty()) return "";
    int end = path.length();
    while (end > 1 && (path.charAt(end - 1) == '/' || path.charAt(end - 1) == '\\')) end--;
    int index = Math.max(path.lastIndexOf('/', end - 1), path.lastIndexOf('\\', end - 1));
    if (index < 0) return "";
    return index == 0 ? path.substring(0, 1) : path.substring(0, index);
  }

  /** The path of a URL or path as a person reads it: the local path, with the system's separators. */
  public static @NotNull String toPresentableUrl(@NotNull String url) {
    return getLocalPath(url).replace('/', java.io.File.separatorChar);
  }

  /** The local path of a path or URL (a file:// or jar:// prefix and a jar separator are dropped). */
  public static @NotNull String getLocalPath(@NotNull String path) {
    String result = path;
    if (result.startsWith("file://")) result = result.substring("file://".length());
    else if (result.startsWith("jar://")) result = result.substring("jar://".length());
    if (result.endsWith("!/")) result = result.substring(0, result.length() - 2);
    return result;
  }

  /** Whether the name may be the name of a file: not empty and without separators or characters systems refuse. */
  public static boolean isValidFileName(@NotNull String fileName) {
    if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) return false;
    for (int i = 0; i < fileName.length(); i++) {
      char c = fileName.charAt(i);
      if (c < 32 || "/\\:*?\"<>|".indexOf(c) >= 0) return false;
    }
    return true;
  }
}
