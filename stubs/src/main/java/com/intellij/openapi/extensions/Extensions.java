// Stand-in for the host platform's Extensions: the extensions registered for an extension point.
package com.intellij.openapi.extensions;

import org.jetbrains.annotations.NotNull;

public class Extensions {
  private Extensions() {
  }

  public static <T> T @NotNull [] getExtensions(@NotNull ExtensionPointName<T> extensionPointName) {
    return extensionPointName.getExtensions();
  }
}
