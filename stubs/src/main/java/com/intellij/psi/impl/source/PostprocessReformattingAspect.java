// Stand-in for the host platform's PostprocessReformattingAspect: formatting postponed after edits (the stand-in
// postpones none).
package com.intellij.psi.impl.source;

import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import org.jetbrains.annotations.NotNull;

public class PostprocessReformattingAspect {
  private static final PostprocessReformattingAspect INSTANCE = new PostprocessReformattingAspect();

  public static @NotNull PostprocessReformattingAspect getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  public void doPostponedFormatting(@NotNull FileViewProvider viewProvider) {
  }

  /** Whether formatting after edits is switched off (the stand-in never switches it off). */
  public boolean isDisabled() {
    return false;
  }
}
