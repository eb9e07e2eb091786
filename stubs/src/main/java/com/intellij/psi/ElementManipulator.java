// Stand-in for the host platform's ElementManipulator: changes the text of an element of some class, such as the
// content of a string literal.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ElementManipulator<T extends PsiElement> {
  /** The range of the element's content, relative to the element's start. */
  @NotNull TextRange getRangeInElement(@NotNull T element);

  /** Puts the new content in place of the content in the range; returns the element that then stands there. */
  @Nullable T handleContentChange(@NotNull T element, @NotNull TextRange range, String newContent) throws IncorrectOperationException;

  default @Nullable T handleContentChange(@NotNull T element, String newContent) throws IncorrectOperationException {
    return handleContentChange(element, getRangeInElement(element), newContent);
  }
}
