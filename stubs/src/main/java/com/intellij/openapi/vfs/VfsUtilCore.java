// Stand-in for the host platform's VfsUtilCore.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class VfsUtilCore {
  /** "file://" and the path with '/' separators. */
  /** The VFS URL of a java.net.URL (a file: URL becomes file://PATH). */
  public static @NotNull String convertFromUrl(@NotNull java.net.URL url) {
    if ("file".equals(url.getProtocol())) {
      try {
        return pathToUrl(new File(url.toURI()).getPath().replace(File.separatorChar, '/'));
      }
      catch (java.net.URISyntaxException e) {
        return pathToUrl(url.getPath());
      }
    }
    return url.toString();
  }

  public static @NotNull String pathToUrl(@NotNull String path) {
    return "file://" + path.replace('\\', '/');
  }

  /** The path of a "file://" URL. */
  public static @NotNull String urlToPath(@NotNull String url) {
    int protocol = url.indexOf("://");
    return protocol < 0 ? url : url.substring(protocol + 3);
  }

  public static @NotNull java.util.List<File> virtualToIoFiles(@NotNull java.util.Collection<? extends VirtualFile> files) {
    java.util.List<File> result = new java.util.ArrayList<>();
    for (VirtualFile file : files) result.add(virtualToIoFile(file));
    return result;
  }

  public static @NotNull File virtualToIoFile(@NotNull VirtualFile file) {
    return new File(file.getPath());
  }

  public static boolean isAncestor(@NotNull VirtualFile ancestor, @NotNull VirtualFile file, boolean strict) {
    for (VirtualFile f = strict ? file.getParent() : file; f != null; f = f.getParent()) {
      if (f.equals(ancestor)) return true;
    }
    return false;
  }

  public static @Nullable String getRelativePath(@NotNull VirtualFile file, @NotNull VirtualFile ancestor) {
    return getRelativePath(file, ancestor, '/');
  }

  public static @Nullable String getRelativePath(@NotNull VirtualFile file, @NotNull VirtualFile ancestor, char separator) {
    String base = ancestor.getPath();
    String path = file.getPath();
    if (path.equals(base)) return "";
    if (!base.endsWith("/")) base += "/";
    return path.startsWith(base) ? path.substring(base.length()).replace('/', separator) : null;
  }

  /**
   * This stub always decodes the bytes as UTF-8, whereas the platform's loadText decodes them with
   * the file's own charset.
   */
  public static @NotNull String loadText(@NotNull VirtualFile file) throws IOException {
    return new String(file.contentsToByteArray(), StandardCharsets.UTF_8);
  }

  /** The nearest folder (or file) that holds both files, or null. */
  public static @Nullable VirtualFile getCommonAncestor(@NotNull VirtualFile file1, @NotNull VirtualFile file2) {
    for (VirtualFile f = file1; f != null; f = f.getParent()) {
      if (isAncestor(f, file2, false)) return f;
    }
    return null;
  }
}
