package com.intellij.lang.javascript.validation;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reports problems as an annotator's annotations: of the severity the highlight type says, on a range that keeps to the
 * first line of a longer element; the fixes that are intentions as well are offered.
 */
public class JSAnnotatorProblemReporter implements JSProblemReporter<Annotation> {
  private final AnnotationHolder myHolder;

  public JSAnnotatorProblemReporter(@NotNull AnnotationHolder holder) {
    myHolder = holder;
  }

  @Override
  public Annotation registerProblem(PsiElement psiElement, String description, @Nullable ProblemHighlightType highlightType,
                                    @NotNull String id, LocalQuickFix... fixes) {
    HighlightSeverity severity = highlightType == ProblemHighlightType.GENERIC_ERROR ? HighlightSeverity.ERROR
                                 : highlightType == ProblemHighlightType.WEAK_WARNING ? HighlightSeverity.WEAK_WARNING : HighlightSeverity.WARNING;
    Annotation annotation = myHolder.createAnnotation(severity, shortenTextRange(psiElement, psiElement.getTextRange()), description);
    for (LocalQuickFix fix : fixes) {
      if (fix instanceof IntentionAction) annotation.registerFix((IntentionAction)fix);
    }
    return annotation;
  }

  /** The range, cut at the end of its first line when the element spans more. */
  @NotNull
  public static TextRange shortenTextRange(@NotNull PsiElement place, @NotNull TextRange range) {
    String text = place.getContainingFile().getText();
    int lineEnd = text.indexOf('\n', range.getStartOffset());
    return lineEnd >= 0 && lineEnd < range.getEndOffset() ? new TextRange(range.getStartOffset(), lineEnd) : range;
  }
}
