// Stand-in for the host platform's VirtualFileWindow: the file of an injected fragment, over the file it lives in.
package com.intellij.injected.editor;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface VirtualFileWindow {
  @NotNull VirtualFile getDelegate();
}
