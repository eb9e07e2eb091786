// Stand-in for the host platform's FilePropertyPusher: pushes a property (such as a dialect) of folders and files into
// their user data under its key.
package com.intellij.openapi.roots.impl;

import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

public interface FilePropertyPusher<T> {
  @NotNull Key<T> getFileDataKey();
}
