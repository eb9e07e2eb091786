package com.intellij.lang.typescript.compiler.ui.projectView;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * How the files the TypeScript compiler makes of a {@code .ts} file go with it (as the project view nests them under it):
 * they have its name without the extensions, and are {@code .js} or {@code .map} files ({@code app.ts}: {@code app.js},
 * {@code app.js.map}).
 */
public class TypeScriptNestingTreeStructureProvider {
  private static final String[] EXTENSIONS = {".map", ".js", ".ts"};

  private TypeScriptNestingTreeStructureProvider() {
  }

  @NotNull
  public static String getName(@NotNull VirtualFile file) {
    return getName(file.getName());
  }

  /** The name without its extensions {@code .ts}, {@code .js} and {@code .map}. */
  @NotNull
  public static String getName(@NotNull String fileName) {
    boolean stripped = true;
    while (stripped) {
      stripped = false;
      for (String extension : EXTENSIONS) {
        if (fileName.endsWith(extension) && fileName.length() > extension.length()) {
          fileName = fileName.substring(0, fileName.length() - extension.length());
          stripped = true;
        }
      }
    }
    return fileName;
  }

  /** Whether the file is of a kind the compiler makes. */
  public static boolean isAcceptableExtension(@NotNull VirtualFile file) {
    return "js".equals(file.getExtension()) || "map".equals(file.getExtension());
  }
}
