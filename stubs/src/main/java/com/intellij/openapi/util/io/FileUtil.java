// Stand-in for the host platform's FileUtil: path and file helpers.
package com.intellij.openapi.util.io;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileUtil {
  private FileUtil() {
  }

  /** All characters the reader gives. */
  public static char @NotNull [] adaptiveLoadText(@NotNull java.io.Reader reader) throws java.io.IOException {
    StringBuilder sb = new StringBuilder();
    char[] buffer = new char[8192];
    for (int n; (n = reader.read(buffer)) > 0; ) sb.append(buffer, 0, n);
    char[] result = new char[sb.length()];
    sb.getChars(0, sb.length(), result, 0);
    return result;
  }

  public static @NotNull String loadTextAndClose(@NotNull java.io.Reader reader) throws java.io.IOException {
    try (reader) {
      return new String(adaptiveLoadText(reader));
    }
  }

  public static @NotNull String toSystemDependentName(@NotNull String path) {
    return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
  }

  /** The path with '/' separators and no repeated separators. */
  public static @NotNull String normalize(@NotNull String path) {
    String result = toSystemIndependentName(path);
    while (result.contains("//")) result = result.replace("//", "/");
    return result;
  }

  public static @NotNull String toSystemIndependentName(@NotNull String path) {
    return path.replace('\\', '/');
  }

  public static boolean isAbsolutePlatformIndependent(@NotNull String path) {
    return path.startsWith("/") || path.startsWith("\\") || path.length() > 2 && path.charAt(1) == ':' &&
                                                             (path.charAt(2) == '/' || path.charAt(2) == '\\');
  }

  public static boolean isAbsolute(@NotNull String path) {
    return new File(path).isAbsolute();
  }

  public static @Nullable String getRelativePath(@NotNull String basePath, @NotNull String filePath, char separator) {
    String base = toSystemIndependentName(basePath);
    String file = toSystemIndependentName(filePath);
    if (!base.endsWith("/")) base += "/";
    if (file.startsWith(base)) return file.substring(base.length()).replace('/', separator);
    if ((file + "/").equals(base)) return ".";
    return null;
  }

  public static @NotNull String loadFile(@NotNull File file, @NotNull java.nio.charset.Charset charset) throws IOException {
    return new String(java.nio.file.Files.readAllBytes(file.toPath()), charset);
  }

  public static @NotNull String loadFile(@NotNull File file) throws IOException {
    return Files.readString(file.toPath(), StandardCharsets.UTF_8);
  }

  public static void writeToFile(@NotNull File file, @NotNull String text) throws IOException {
    File parent = file.getParentFile();
    if (parent != null) parent.mkdirs();
    Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
  }

  public static boolean pathsEqual(@Nullable String path1, @Nullable String path2) {
    if (path1 == null || path2 == null) return path1 == path2;
    return toSystemIndependentName(path1).equals(toSystemIndependentName(path2));
  }

  public static @NotNull String getNameWithoutExtension(@NotNull File file) {
    return getNameWithoutExtension(file.getName());
  }

  /** Copies the file's bytes to the target, which is made or replaced. */
  public static void copy(@NotNull File from, @NotNull File to) throws IOException {
    if (to.getParentFile() != null) to.getParentFile().mkdirs();
    Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
  }

  public static @NotNull String getNameWithoutExtension(@NotNull String name) {
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }

  public static boolean delete(@NotNull File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) delete(child);
    }
    return file.delete() || !file.exists();
  }

  public static boolean namesEqual(@Nullable String name1, @Nullable String name2) {
    if (name1 == null || name2 == null) return name1 == name2;
    return name1.equals(name2);
  }
}
