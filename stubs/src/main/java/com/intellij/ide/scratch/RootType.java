// Stand-in for the host platform's RootType: a kind of scratch files, each kind in a folder of the scratch root named
// by its id; the kinds are the extensions of com.intellij.scratch.rootType.
package com.intellij.ide.scratch;

import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RootType {
  public static final ExtensionPointName<RootType> ROOT_EP = ExtensionPointName.create("com.intellij.scratch.rootType");

  private final String myId;

  protected RootType(@NonNls @NotNull String id, @Nullable String displayName) {
    myId = id;
  }

  public final @NotNull String getId() {
    return myId;
  }

  public static @NotNull <T extends RootType> T findByClass(@NotNull Class<T> aClass) {
    for (RootType type : ROOT_EP.getExtensionList()) {
      if (aClass.isInstance(type)) return aClass.cast(type);
    }
    throw new IllegalStateException("root type not registered: " + aClass.getName());
  }

  /** The language of a file of this kind, when this kind chooses it; null otherwise. */
  public @Nullable com.intellij.lang.Language substituteLanguage(@NotNull com.intellij.openapi.project.Project project,
                                                                 @NotNull com.intellij.openapi.vfs.VirtualFile file) {
    return null;
  }

  /** Called when a file of this kind is opened in an editor. */
  public void fileOpened(@NotNull com.intellij.openapi.vfs.VirtualFile file, @NotNull com.intellij.openapi.fileEditor.FileEditorManager source) {
  }

  public static @Nullable RootType findById(@NotNull String id) {
    for (RootType type : ROOT_EP.getExtensionList()) {
      if (type.getId().equals(id)) return type;
    }
    return null;
  }
}
