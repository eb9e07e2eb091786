// Stand-in for the host platform's ExtensionPoint: an extension point where an extension can be added until a parent
// is disposed.
package com.intellij.openapi.extensions;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

public interface ExtensionPoint<T> {
  void registerExtension(@NotNull T extension, @NotNull Disposable parentDisposable);
}
