// Stand-in for the host platform's PerformInBackgroundOption: whether a background task starts in the background (the
// stand-in shows no progress window, so it is only handed on).
package com.intellij.openapi.progress;

public interface PerformInBackgroundOption {
  boolean shouldStartInBackground();
}
