package com.jetbrains.php.util.pathmapper;

import com.intellij.util.PathMappingSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Maps paths between this machine and the machine an interpreter runs on; with no mappings both sides are the same.
 */
public class PhpPathMapper {
  private final PathMappingSettings myMappings;

  public PhpPathMapper(@Nullable PathMappingSettings mappings) {
    myMappings = mappings == null ? new PathMappingSettings() : mappings;
  }

  @NotNull
  public static PhpPathMapper createDefaultMapper() {
    return new PhpPathMapper(null);
  }

  @NotNull
  public String getLocalPath(@NotNull String remotePath) {
    return myMappings.convertToLocal(remotePath);
  }

  @NotNull
  public String getRemotePath(@NotNull String localPath) {
    return myMappings.convertToRemote(localPath);
  }

  public boolean canProcess(@NotNull String remotePath) {
    return myMappings.isEmpty() || myMappings.canReplaceRemote(remotePath);
  }
}
