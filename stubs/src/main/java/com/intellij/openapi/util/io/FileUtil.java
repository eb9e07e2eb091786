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
    // A file that does not lie under the base gives null here, whereas the platform's version
    // climbs out of the base with ".." parts, so base "/a/b" and file "/a/c" give "../c" there.
    return null;
  }

  public static @NotNull String loadFile(@NotNull File file) throws IOException {
    return Files.readString(file.toPath(), StandardCharsets.UTF_8);
  }

  public static void writeToFile(@NotNull File file, @NotNull String text) throws IOException {
    File parent = file.getParentFile();
    if (parent != null) parent.mkdirs();
    Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
  }

  /** The temporary folder of the program (PathManager's). */
  public static @NotNull String getTempDirectory() {
    return com.intellij.openapi.application.PathManager.getTempDir().toString();
  }

  public static boolean pathsEqual(@Nullable String path1, @Nullable String path2) {
    if (path1 == null || path2 == null) return path1 == path2;
    // Compares the strings exactly once backslashes become '/', so "/A/b" and "/a/b" differ even
    // where the file system ignores case; the platform's version canonicalizes both paths and
    // follows the file system's case rule.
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

  /** Deletes the file, or the folder with what it holds; a symbolic link is deleted, not what it points at. */
  /** Makes the folders the file lies in; false when they are not there after. */
  public static boolean createParentDirs(@NotNull File file) {
    File parent = file.getParentFile();
    return parent == null || parent.isDirectory() || parent.mkdirs();
  }

  public static boolean delete(@NotNull File file) {
    File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
    if (children != null) {
      for (File child : children) delete(child);
    }
    return file.delete() || !file.exists();
  }

  public static void writeToFile(@NotNull File file, byte @NotNull [] bytes) throws IOException {
    File parent = file.getParentFile();
    if (parent != null) parent.mkdirs();
    Files.write(file.toPath(), bytes);
  }

  public static @NotNull String loadFile(@NotNull File file, @NotNull java.nio.charset.Charset charset) throws IOException {
    return Files.readString(file.toPath(), charset);
  }

  /** The text in the encoding; with convertLineSeparators, "\r\n" and "\r" become "\n". */
  public static @NotNull String loadFile(@NotNull File file, @Nullable String encoding, boolean convertLineSeparators) throws IOException {
    String text = loadFile(file, encoding == null ? java.nio.charset.Charset.defaultCharset() : java.nio.charset.Charset.forName(encoding));
    return convertLineSeparators ? text.replace("\r\n", "\n").replace('\r', '\n') : text;
  }

  /** A new folder in the temporary folder, named prefix + a random part + suffix. */
  public static @NotNull File createTempDirectory(@NotNull String prefix, @Nullable String suffix, boolean deleteOnExit) throws IOException {
    File dir = Files.createTempDirectory(tempRoot(), prefix).toFile();
    if (suffix != null && !suffix.isEmpty()) {
      File renamed = new File(dir.getPath() + suffix);
      if (!dir.renameTo(renamed)) throw new IOException("cannot rename " + dir + " to " + renamed);
      dir = renamed;
    }
    if (deleteOnExit) dir.deleteOnExit();
    return dir;
  }

  public static @NotNull File createTempFile(@NotNull String prefix, @Nullable String suffix, boolean deleteOnExit) throws IOException {
    File file = Files.createTempFile(tempRoot(), prefix, suffix == null ? "" : suffix).toFile();
    if (deleteOnExit) file.deleteOnExit();
    return file;
  }

  /** A new empty file in the folder. */
  public static @NotNull File createTempFile(@NotNull File dir, @NotNull String prefix, @Nullable String suffix) throws IOException {
    return Files.createTempFile(Files.createDirectories(dir.toPath()), prefix, suffix == null ? "" : suffix).toFile();
  }

  private static java.nio.file.Path tempRoot() throws IOException {
    return Files.createDirectories(com.intellij.openapi.application.PathManager.getTempDir());
  }

  /** Copies the folder with all it holds (links as links) into toDir, made if missing. */
  public static void copyDir(@NotNull File fromDir, @NotNull File toDir) throws IOException {
    java.nio.file.Path from = fromDir.toPath();
    java.nio.file.Path to = toDir.toPath();
    try (java.util.stream.Stream<java.nio.file.Path> walk = Files.walk(from)) {
      for (java.nio.file.Path each : (Iterable<java.nio.file.Path>)walk::iterator) {
        java.nio.file.Path target = to.resolve(from.relativize(each).toString());
        if (Files.isDirectory(each, java.nio.file.LinkOption.NOFOLLOW_LINKS)) Files.createDirectories(target);
        else Files.copy(each, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.LinkOption.NOFOLLOW_LINKS,
                        java.nio.file.StandardCopyOption.COPY_ATTRIBUTES);
      }
    }
  }

  /** Moves the folder to the new place, copying it across file systems; false when it could not be moved. */
  public static boolean moveDirWithContent(@NotNull File fromDir, @NotNull File toDir) {
    if (toDir.getParentFile() != null) toDir.getParentFile().mkdirs();
    try {
      Files.move(fromDir.toPath(), toDir.toPath());
      return true;
    }
    catch (IOException e) {
      try {
        copyDir(fromDir, toDir);
        return delete(fromDir);
      }
      catch (IOException e2) {
        return false;
      }
    }
  }

  /** The files and folders under root (root included) whose names match the pattern. */
  public static @NotNull java.util.List<File> findFilesOrDirsByMask(@NotNull java.util.regex.Pattern pattern, @NotNull File root) {
    java.util.List<File> result = new java.util.ArrayList<>();
    if (pattern.matcher(root.getName()).matches()) result.add(root);
    File[] children = root.isDirectory() ? root.listFiles() : null;
    if (children != null) {
      for (File child : children) result.addAll(findFilesOrDirsByMask(pattern, child));
    }
    return result;
  }

  /** The path with '/' separators, "." and ".." parts resolved and no trailing separator. */
  public static @Nullable String toCanonicalPath(@Nullable String path) {
    if (path == null) return null;
    String normalized = java.nio.file.Path.of(path).normalize().toString();
    return toSystemIndependentName(normalized);
  }

  public static boolean filesEqual(@Nullable File file1, @Nullable File file2) {
    if (file1 == null || file2 == null) return file1 == file2;
    return pathsEqual(toCanonicalPath(file1.getPath()), toCanonicalPath(file2.getPath()));
  }

  public static int fileHashCode(@Nullable File file) {
    return file == null ? 0 : java.util.Objects.hashCode(toCanonicalPath(file.getPath()));
  }

  /** Whether ancestor is a folder above file (or, unless strict, the file itself). */
  public static boolean isAncestor(@NotNull File ancestor, @NotNull File file, boolean strict) {
    java.nio.file.Path a = java.nio.file.Path.of(toCanonicalPath(ancestor.getAbsolutePath()));
    java.nio.file.Path f = java.nio.file.Path.of(toCanonicalPath(file.getAbsolutePath()));
    return f.startsWith(a) && (!strict || !f.equals(a));
  }

  public static @Nullable String getRelativePath(@NotNull File base, @NotNull File file) {
    return getRelativePath(base.getPath(), file.getPath(), File.separatorChar);
  }

  /** The regular expression of an Ant pattern: "*" any characters but '/', "**" any, "?" one character. */
  public static @NotNull String convertAntToRegexp(@NotNull String antPattern) {
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < antPattern.length(); i++) {
      char c = antPattern.charAt(i);
      if (c == '*' && i + 1 < antPattern.length() && antPattern.charAt(i + 1) == '*') {
        result.append(".*");
        i++;
      }
      else if (c == '*') result.append("[^/]*");
      else if (c == '?') result.append("[^/]");
      else if ("\\.[]{}()+-^$|".indexOf(c) >= 0) result.append('\\').append(c);
      else result.append(c);
    }
    return result.toString();
  }

  public static boolean namesEqual(@Nullable String name1, @Nullable String name2) {
    if (name1 == null || name2 == null) return name1 == name2;
    // Always compares with case here; the platform's version ignores case where the file system
    // does.
    return name1.equals(name2);
  }
}
