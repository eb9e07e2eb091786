// Stand-in for the host platform's ProgressIndicator: what a long task tells of its progress, and how it learns that
// it was cancelled.
package com.intellij.openapi.progress;

public interface ProgressIndicator {
  void setText(String text);

  void setText2(String text);

  void setFraction(double fraction);

  void setIndeterminate(boolean indeterminate);

  void cancel();

  boolean isCanceled();

  /** Throws ProcessCanceledException once the task was cancelled. */
  void checkCanceled() throws ProcessCanceledException;

  /** Whether the task it shows the progress of still runs (the stand-in's indicators: until cancelled). */
  default boolean isRunning() {
    return !isCanceled();
  }

  /** The modality of the progress window (the stand-in shows none). */
  default com.intellij.openapi.application.ModalityState getModalityState() {
    return com.intellij.openapi.application.ModalityState.NON_MODAL;
  }
}
