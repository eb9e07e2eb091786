/*
 * Declares a single callback for reporting a problem on a PSI element, with its description,
 * highlight type, id and fixes.
 */
package com.intellij.lang.javascript.validation;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JSProblemReporter<T>
{
	/**
	 * The result type T is chosen by the implementer.
	 */
	T registerProblem(PsiElement psiElement, String description, @Nullable ProblemHighlightType highlightType,
					  @NotNull String id, LocalQuickFix... fixes);
}
