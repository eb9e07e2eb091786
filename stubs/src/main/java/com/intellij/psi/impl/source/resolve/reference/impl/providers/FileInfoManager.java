// Stand-in for the host platform's FileInfoManager: makes the completion item of a file shown under a name.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class FileInfoManager {
  private static final FileInfoManager INSTANCE = new FileInfoManager();

  /** A file offered under a name of its own. */
  public record FileLookupItem(@NotNull PsiFile file, @NotNull String name, @Nullable Icon icon) {
    @Override
    public String toString() {
      return name;
    }
  }

  public static @NotNull FileInfoManager getFileInfoManager() {
    return INSTANCE;
  }

  public @NotNull Object _getLookupItem(@NotNull PsiFile file, @NotNull String name, @Nullable Icon icon) {
    return new FileLookupItem(file, name, icon);
  }
}
