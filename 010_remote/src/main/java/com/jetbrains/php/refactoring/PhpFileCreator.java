/*
 * Writes a new PHP file straight to disk, then returns it through the platform's virtual file
 * system and PSI.
 */
package com.jetbrains.php.refactoring;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates PHP files.
 */
public final class PhpFileCreator {
  private PhpFileCreator() {
  }

  /**
   * A new file in the directory holding the opening tag and the element's text.
   */
  @Nullable
  public static PsiFile createPhpFileWithContent(@NotNull Project project, @NotNull PsiDirectory dir, @NotNull String fileName,
                                                 @NotNull PsiElement content) {
    Path path = Path.of(dir.getVirtualFile().getPath(), fileName);
    try {
      // Creates the file or truncates an existing one of that name. An I/O failure is rethrown
      // unchecked.
      Files.writeString(path, "<?php\n\n" + content.getText() + "\n", StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    // The refresh makes the virtual file system see a file written outside it. Null is returned if
    // it still cannot be found.
    VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByPath(path.toString());
    return file == null ? null : PsiManager.getInstance(project).findFile(file);
  }
}
