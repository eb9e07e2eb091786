// Stand-in for the host platform's ProgressWrapper: an indicator that shows what another one shows and is cancelled
// with it.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Passes text, fraction, cancellation and running state through to the wrapped indicator; wrap
 * turns null into null.
 */
public class ProgressWrapper implements ProgressIndicator {
  private final ProgressIndicator myOriginal;

  private ProgressWrapper(@NotNull ProgressIndicator original) {
    myOriginal = original;
  }

  public static @Nullable ProgressWrapper wrap(@Nullable ProgressIndicator indicator) {
    return indicator == null ? null : new ProgressWrapper(indicator);
  }

  @Override
  public void setText(String text) {
    myOriginal.setText(text);
  }

  @Override
  public void setText2(String text) {
    myOriginal.setText2(text);
  }

  @Override
  public void setFraction(double fraction) {
    myOriginal.setFraction(fraction);
  }

  @Override
  public void setIndeterminate(boolean indeterminate) {
    myOriginal.setIndeterminate(indeterminate);
  }

  @Override
  public void cancel() {
    myOriginal.cancel();
  }

  @Override
  public boolean isCanceled() {
    return myOriginal.isCanceled();
  }

  @Override
  public void checkCanceled() throws ProcessCanceledException {
    myOriginal.checkCanceled();
  }

  @Override
  public boolean isRunning() {
    return myOriginal.isRunning();
  }
}
