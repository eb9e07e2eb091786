package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A call such as {@code gulp.task('build', fn)}.
 */
public interface JSCallExpression extends JSExpression, JSImplicitElementProvider {
  /** What is called. */
  @Nullable
  JSExpression getMethodExpression();

  @Nullable
  JSArgumentList getArgumentList();

  @NotNull
  JSExpression[] getArguments();

  /** What the call adds to the index; null for none. */
  @Nullable
  JSElementIndexingData getIndexingData();
}
