/*
 * Holds one node module found by name: the folder or file it resolved to, which may be absent, and
 * the kind of place it was found. The search code builds these, and all three fields are final, so
 * a value never changes after construction.
 */
package com.intellij.javascript.nodejs;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node module found by name: its folder (or file) and where it was found.
 */
public class CompletionModuleInfo {
  private final String myName;
  private final VirtualFile myVirtualFile;
  private final ModuleType myType;

  public CompletionModuleInfo(@NotNull String name, @Nullable VirtualFile virtualFile, @NotNull ModuleType type) {
    myName = name;
    myVirtualFile = virtualFile;
    myType = type;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @Nullable
  public VirtualFile getVirtualFile() {
    return myVirtualFile;
  }

  @NotNull
  public ModuleType getType() {
    return myType;
  }

  @Override
  public String toString() {
    // Without a file, only the name and the type appear, the type in parentheses. With a file, its
    // path follows the type after a comma.
    return myName + " (" + myType + (myVirtualFile != null ? ", " + myVirtualFile.getPath() : "") + ")";
  }
}
