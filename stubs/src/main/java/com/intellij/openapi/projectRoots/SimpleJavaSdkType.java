// Stand-in for the host platform's SimpleJavaSdkType: the type of a plain Java runtime, known by its home folder.
package com.intellij.openapi.projectRoots;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleJavaSdkType {
  public @NotNull Sdk createJdk(@NotNull String name, @NotNull String home) {
    return new Sdk() {
      @Override
      public @NotNull String getName() {
        return name;
      }

      @Override
      public @Nullable String getHomePath() {
        return home;
      }
    };
  }
}
