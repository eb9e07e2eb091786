// Stand-in for the host platform's AnnotationHolder: what an annotator puts its annotations of one file into.
package com.intellij.lang.annotation;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AnnotationHolder {
  @NotNull Annotation createAnnotation(@NotNull HighlightSeverity severity, @NotNull TextRange range, @Nullable String message,
                                       @Nullable String tooltip);

  default @NotNull Annotation createAnnotation(@NotNull HighlightSeverity severity, @NotNull TextRange range, @Nullable String message) {
    // The tooltip is the message unchanged here, while the host's holder makes the tooltip an
    // HTML-escaped copy of the message.
    return createAnnotation(severity, range, message, message);
  }

  default @NotNull Annotation createErrorAnnotation(@NotNull PsiElement element, @Nullable String message) {
    return createAnnotation(HighlightSeverity.ERROR, element.getTextRange(), message);
  }

  default @NotNull Annotation createErrorAnnotation(@NotNull TextRange range, @Nullable String message) {
    return createAnnotation(HighlightSeverity.ERROR, range, message);
  }

  default @NotNull Annotation createWarningAnnotation(@NotNull PsiElement element, @Nullable String message) {
    return createAnnotation(HighlightSeverity.WARNING, element.getTextRange(), message);
  }

  default @NotNull Annotation createWarningAnnotation(@NotNull TextRange range, @Nullable String message) {
    return createAnnotation(HighlightSeverity.WARNING, range, message);
  }

  /** An annotation that only shows information (as text attributes the caller sets) on the element's range. */
  default @NotNull Annotation createInfoAnnotation(@NotNull PsiElement element, @Nullable String message) {
    return createAnnotation(HighlightSeverity.INFORMATION, element.getTextRange(), message);
  }

  default @NotNull Annotation createInfoAnnotation(@NotNull com.intellij.lang.ASTNode node, @Nullable String message) {
    return createAnnotation(HighlightSeverity.INFORMATION, node.getTextRange(), message);
  }
}
