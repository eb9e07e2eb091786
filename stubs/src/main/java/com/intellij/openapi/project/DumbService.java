// Stand-in for the host platform's DumbService: whether the indexes are being built; the stand-in brings them up to
// date when they are asked, so they never are.
package com.intellij.openapi.project;

import org.jetbrains.annotations.NotNull;

public class DumbService {
  private static final DumbService INSTANCE = new DumbService();

  public static @NotNull DumbService getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  public boolean isDumb() {
    return false;
  }
}
