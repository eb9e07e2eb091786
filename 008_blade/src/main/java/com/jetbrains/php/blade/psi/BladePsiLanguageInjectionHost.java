package com.jetbrains.php.blade.psi;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiLanguageInjectionHost;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A part of a template whose text is PHP code, such as a directive's parameters.
 */
public interface BladePsiLanguageInjectionHost extends PsiLanguageInjectionHost {
  /**
   * The range of this element's text that shows the given range of the PHP file injected here, or
   * null when the range lies outside it. An empty range at the very end of the text counts as inside
   * only when includeEndEdge is set.
   */
  @Nullable
  TextRange convertInjectedRangeToInnerVisible(@NotNull TextRange injectedRange, int injectedFileLength, boolean includeEndEdge);
}
