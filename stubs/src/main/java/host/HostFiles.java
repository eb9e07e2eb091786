// Part of the host stand-in: what the verbs that work on one file of the project share: finding the file named on the
// command line (relative to the project folder) and writing texts and ranges on one line.
package host;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.Path;

public final class HostFiles {
  private HostFiles() {
  }

  /** The file at the path, taken relative to the project folder unless absolute; null (after a message) if none. */
  public static @Nullable VirtualFile findFile(@NotNull Project project, @NotNull String path) {
    Path p = Path.of(path);
    if (!p.isAbsolute()) p = Path.of(project.getBasePath()).resolve(p);
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(p.toString());
    if (file == null || file.isDirectory()) {
      System.err.println("no file " + path);
      return null;
    }
    return file;
  }

  /** The path of the file relative to the project folder, or absolute when outside it. */
  public static @NotNull String relativePath(@NotNull Project project, @NotNull VirtualFile file) {
    Path base = Path.of(project.getBasePath());
    Path path = Path.of(file.getPath());
    return path.startsWith(base) ? base.relativize(path).toString().replace('\\', '/') : file.getPath();
  }

  public static @NotNull String range(@NotNull TextRange range) {
    return "[" + range.getStartOffset() + "," + range.getEndOffset() + ")";
  }

  /** The text in double quotes, with line breaks, tabs, quotes and backslashes escaped. */
  public static @NotNull String quote(@NotNull CharSequence text) {
    StringBuilder result = new StringBuilder("\"");
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '\n' -> result.append("\\n");
        case '\r' -> result.append("\\r");
        case '\t' -> result.append("\\t");
        case '"' -> result.append("\\\"");
        case '\\' -> result.append("\\\\");
        default -> result.append(c);
      }
    }
    return result.append('"').toString();
  }
}
