// Stand-in for the host platform's EmptyProgressIndicator: a progress indicator that shows nothing; it only keeps the
// cancellation.
package com.intellij.openapi.progress;

public class EmptyProgressIndicator implements ProgressIndicator {
  private volatile boolean myCanceled;

  @Override
  public void setText(String text) {
  }

  @Override
  public void setText2(String text) {
  }

  @Override
  public void setFraction(double fraction) {
  }

  @Override
  public void setIndeterminate(boolean indeterminate) {
  }

  @Override
  public void cancel() {
    myCanceled = true;
  }

  @Override
  public boolean isCanceled() {
    return myCanceled;
  }

  @Override
  public void checkCanceled() {
    if (myCanceled) throw new ProcessCanceledException();
  }
}
