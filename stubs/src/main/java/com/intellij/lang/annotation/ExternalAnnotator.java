// Stand-in for the host platform's ExternalAnnotator: an annotator in three steps, as the host runs it for a file in an
// editor: the information is collected (in a read action), the work is done away from the event thread, and the
// result becomes annotations.
package com.intellij.lang.annotation;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ExternalAnnotator<InitialInfoType, AnnotationResultType> {
  public @Nullable InitialInfoType collectInformation(@NotNull PsiFile file) {
    return null;
  }

  public @Nullable InitialInfoType collectInformation(@NotNull PsiFile file, @NotNull Editor editor, boolean hasErrors) {
    return collectInformation(file);
  }

  public @Nullable AnnotationResultType doAnnotate(InitialInfoType collectedInfo) {
    return null;
  }

  public void apply(@NotNull PsiFile file, AnnotationResultType annotationResult, @NotNull AnnotationHolder holder) {
  }
}
