// Stand-in for the host platform's Annotator: the highlighting pass gives it each element of a file
// (com.intellij.annotator for the file's language), and it annotates what it finds.
package com.intellij.lang.annotation;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface Annotator {
  void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder);
}
