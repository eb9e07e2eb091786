// Stand-in for the host platform's Project: an opened folder with its services.
package com.intellij.openapi.project;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Project extends ComponentManager {
  String DIRECTORY_STORE_FOLDER = ".idea";

  @NotNull String getName();

  @Nullable String getBasePath();

  VirtualFile getBaseDir();

  boolean isOpen();

  boolean isDefault();

  /** The .ipr file of a file-based project; null for a folder-based one, which every project here is. */
  default @Nullable VirtualFile getProjectFile() {
    return null;
  }

  /** A text that tells this project from others: its name and a hash of its place. */
  default @NotNull String getLocationHash() {
    return getName() + Integer.toHexString(java.util.Objects.hashCode(getBasePath()));
  }

  /** True once the project is disposed. */
  default @NotNull com.intellij.openapi.util.Condition<?> getDisposed() {
    return o -> isDisposed();
  }
}
