// Stand-in for the host platform's XDebuggerUtil: makes source positions (a line, from 0, of a file).
package com.intellij.xdebugger;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.Objects;

public class XDebuggerUtil {
  private static final XDebuggerUtil INSTANCE = new XDebuggerUtil();

  public static @NotNull XDebuggerUtil getInstance() {
    return INSTANCE;
  }

  /**
   * Always makes a position, unlike the platform's version, which also takes a null file and then
   * returns null.
   */
  public @NotNull XSourcePosition createPosition(@NotNull VirtualFile file, int line) {
    return new Position(file, line);
  }

  private record Position(@NotNull VirtualFile file, int line) implements XSourcePosition {
    @Override
    public int getLine() {
      return line;
    }

    @Override
    public @NotNull VirtualFile getFile() {
      return file;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof XSourcePosition p && p.getLine() == line && Objects.equals(p.getFile(), file);
    }

    @Override
    public int hashCode() {
      return file.hashCode() * 31 + line;
    }

    @Override
    public String toString() {
      return file.getPath() + ":" + (line + 1);
    }
  }
}
