// Stand-in for the host platform's TemplateContextType: a kind of place live templates apply in
// (com.intellij.liveTemplateContext): whether an offset of a file is such a place.
package com.intellij.codeInsight.template;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public abstract class TemplateContextType {
  private final String myId;
  private final String myPresentableName;

  protected TemplateContextType(@NotNull String id, @NotNull String presentableName) {
    myId = id;
    myPresentableName = presentableName;
  }

  public @NotNull String getContextId() {
    return myId;
  }

  public @NotNull String getPresentableName() {
    return myPresentableName;
  }

  public abstract boolean isInContext(@NotNull PsiFile file, int offset);
}
