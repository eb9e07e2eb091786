// Stand-in for the host platform's FormattingModelBuilder: makes the formatting model of a language's files (registered
// as lang.formatter for the language).
package com.intellij.formatting;

import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;

public interface FormattingModelBuilder {
  @NotNull FormattingModel createModel(@NotNull PsiElement element, @NotNull CodeStyleSettings settings);
}
