// Stand-in for the host platform's Cancellation. The stand-in cancels no running computation from outside, so a
// non-cancelable section simply runs.
package com.intellij.openapi.progress;

import com.intellij.openapi.util.ThrowableComputable;
import org.jetbrains.annotations.NotNull;

public final class Cancellation {
  private Cancellation() {
  }

  public static <T, E extends Exception> T computeInNonCancelableSection(@NotNull ThrowableComputable<T, E> computable) throws E {
    return computable.compute();
  }
}
