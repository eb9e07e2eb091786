package com.intellij.lang.javascript.psi.literal;

import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;

import org.jetbrains.annotations.NotNull;

/**
 * Adds to the index the elements that a string argument of a known call declares (such as the name in
 * {@code Object.defineProperty(o, "name", ...)}).
 */
public interface JSLiteralImplicitElementProvider {
  void fillIndexingData(@NotNull JSLiteralExpression argument, @NotNull JSCallExpression callExpression,
                        @NotNull JSElementIndexingData outIndexingData);
}
