// Stand-in for the host platform's ScratchFileService: the scratch files, under the folder "scratches" of the config
// folder, one folder per root type.
package com.intellij.ide.scratch;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.Path;

public class ScratchFileService {
  private static final ScratchFileService INSTANCE = new ScratchFileService();

  /** What to do when the file asked for is missing. */
  public enum Option {existing_only, create_if_missing, create_new_always}

  public static @NotNull ScratchFileService getInstance() {
    return INSTANCE;
  }

  public @NotNull Path getRootPath(@NotNull RootType rootType) {
    return PathManager.getConfigDir().resolve("scratches").resolve(rootType.getId());
  }

  /** The root type whose folder holds the file; null for a file outside the scratches. */
  public @Nullable RootType getRootType(@Nullable VirtualFile file) {
    if (file == null) return null;
    Path root = PathManager.getConfigDir().resolve("scratches");
    Path path = Path.of(file.getPath()).toAbsolutePath();
    if (!path.startsWith(root) || path.getNameCount() <= root.getNameCount()) return null;
    return RootType.findById(path.getName(root.getNameCount()).toString());
  }
}
