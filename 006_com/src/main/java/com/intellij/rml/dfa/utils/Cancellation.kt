package com.intellij.rml.dfa.utils

import java.util.concurrent.CancellationException

/**
 * Provides mechanism for cancelling algorithm execution.
 */
public interface Cancellation {
  /**
   * Check whether algorithm was cancelled. If it was it throws [CancellationException].
   */
  @Throws(CancellationException::class)
  public fun checkCancelled(): Unit
}
